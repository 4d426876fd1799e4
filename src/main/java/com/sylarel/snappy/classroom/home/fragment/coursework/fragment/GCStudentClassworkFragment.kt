/*
 * Shows one course's coursework submissions for the student in a paged list, styled and worded
 * from the page response object. onCreate reads the course from the arguments, and the view model
 * is built lazily from it, so it must first be touched after onCreate. onViewCreated styles the
 * binding and then subscribes to the view model's progress, paged-list and common-response
 * streams. Course filter clicks set a shared filter code on StudentClassworkDataSource and refresh
 * the data. A token-refreshed event from EventBus also refreshes the data, but only while the
 * fragment is started.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.sylarel.snappy.appsheet.di.ui.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.error404
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.home.fragment.classes.model.CoursesItem
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCCourseFilterAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCStudentWorkAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.model.StudentSubmissionsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.paging.StudentClassworkDataSource
import com.sylarel.snappy.classroom.home.fragment.coursework.viewmodel.StudentClassworkViewModel
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo
import com.sylarel.snappy.classroom.util.GCConstants
import com.sylarel.snappy.databinding.GcFragmentClassworkFilterModeBinding
import com.sylarel.snappy.utils.CalendarUtils
import com.sylarel.snappy.utils.getColor

import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GCStudentClassworkFragment:GoogleClassroomBaseFragment(),GCCourseFilterAdapter.ICourseFilterClickListener{

    var binding:GcFragmentClassworkFilterModeBinding?=null
    var currentCourse:CoursesItem?=null
    private var list = ArrayList<StudentSubmissionsItem>()

    internal val pageResponse by lazy {
        basePageResponse()
    }

    private val retrofitApi by lazy {
        provideRetrofitApi()
    }

    /**
     * Stays null when viewModel() returns null, and then every safe call through it is skipped.
     * The course id is captured on first access, in addStudentWork, so later changes to
     * currentCourse are not seen by the view model.
     */
    private val studentCourseWorkViewModel:StudentClassworkViewModel ? by lazy {
        viewModel()?.let { StudentClassworkViewModel(pageResponse,retrofitApi,currentCourse?.id,it) }
    }

    private val adapter by lazy {
        GCStudentWorkAdapter(StudentWorkClickListener(this))
    }

    companion object{
        /**
         * The bundle should carry the course under "COURSE_ITEM", which onCreate reads.
         */
        fun getGCStudentClasswork(b : Bundle) = GCStudentClassworkFragment().apply {
            arguments=b
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, currentCourse stays null and the view model is built with a null
        // course id.
        currentCourse=arguments?.getParcelable("COURSE_ITEM")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is nullable and every later use goes through safe calls, so styling calls
        // made before inflation or after the binding is cleared do nothing.
        binding= GcFragmentClassworkFilterModeBinding.inflate(inflater,container,false)
        return binding?.root
    }


    private val userInfo by lazy {
        GCUserProfileInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page data and styling are set before addStudentWork, so any error or progress state from
        // the observers lands on a binding that is already styled.
        notifyPageData()
        // Clears any error state so the page starts with the list and not an old error view.
        hidePreVisibleViews()
        binding?.errorTextColor=getColor(pageResponse.provideStyle.provideErrorColor)

        binding?.courseList?.layoutManager= LinearLayoutManager(requireActivity())
        binding?.courseList?.adapter=adapter


        binding?.loadingProgressColor=pageResponse.provideStyle.provideProgressBarColor
        binding?.pageBgColor=getColor(pageResponse.provideStyle.providePageBgColor)

        // Joins the localized label and the user name with one space, for example "Assigned to"
        // and "Sam" give "Assigned to Sam".
        binding?.assignText?.text="${pageResponse.provideLanguage.provideCourseWorkAssignedTo} ${userInfo.provideUserNameField}"
        binding?.contentActiveColor=getColor(pageResponse.provideStyle.provideContentActiveColor)
        binding?.base=pageResponse

        binding?.badgeColor=getColor(pageResponse.provideStyle.provideBadgeColor)
        binding?.dividerColor=getColor(pageResponse.provideStyle.provideBorderColor)
        binding?.lang=pageResponse.provideLanguage
        binding?.pgBgColor=getColor(pageResponse.provideStyle.provideProgressBgColor)



        // This is the first access to studentCourseWorkViewModel, so the view model is created
        // here with the course read in onCreate.
        addStudentWork()
        binding?.executePendingBindings()
    }



    private fun addStudentWork(){

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again on the next onViewCreated.
        studentCourseWorkViewModel?.provideLoadingProgressData()?.observe(viewLifecycleOwner, Observer {
            showProgress(it)
        })

        studentCourseWorkViewModel?.pagedListLiveData?.observe(viewLifecycleOwner, Observer {

            adapter.submitList(it)

        })

        studentCourseWorkViewModel?.provideCommonResponse()?.observe(viewLifecycleOwner, Observer {
            // No error is shown in this case, and the other flags are not checked. onTokenUpdate
            // reloads the data when a token-refreshed event later arrives.
            if(it.isTokenRefresh){
                homeActivity()?.refreshToken()
                return@Observer
            }
            if(it.isInternetError){
                // Each error kind below follows the same rule: with no items loaded, the full-page
                // error replaces the list; otherwise a toast appears and the loaded items stay
                // visible.
                if(adapter.getItems().isEmpty()){
                    showError(pageResponse.provideLanguage.provideInternetError)
                }
                else showToastL(pageResponse.provideLanguage.provideInternetError)
            }
            else if(it.isNoDataFound){
                if(adapter.getItems().isEmpty()){
                    showError(pageResponse.provideLanguage.provideNoCoursework)
                }
                else
                    showToastL(pageResponse.provideLanguage.provideNoCoursework)

            }
            else if(it.isServerError){
                if(adapter.getItems().isEmpty()){
                    showError(
                        pageResponse.provideLanguage.returnError(it.message))
                }
                else
                    showToastL(pageResponse.provideLanguage.returnError(it.message))
            }else if(it.isClassroomError){
                // Classroom errors always toast the raw message, whatever the list holds.
                showToastL(it.message)
            }
        })
    }

    private fun updateData(){
        studentCourseWorkViewModel?.refreshData()
    }

    private fun showError(msg:String?){
        binding?.isError=true
        // A null or empty message falls back to the generic server error text, so the error view
        // never shows a blank message.
        if(TextUtils.isEmpty(msg)){
            binding?.error=pageResponse.provideLanguage.provideServerError
        }
        else
            binding?.error=msg

        (binding?.errorView?.mErrorTextIcon)?.error404()
        binding?.executePendingBindings()
    }

    private fun showProgress(it: Boolean?) {
        // The value is passed on as given, so a null from the progress stream reaches the binding
        // as null.
        binding?.isPgVisible=it
        binding?.executePendingBindings()
    }



    override fun onResume() {
        super.onResume()
    }



    private fun hidePreVisibleViews() {
        binding?.isError=false
        binding?.executePendingBindings()

    }



    override fun getScreenTitle(): String {
        return pageResponse.provideLanguage.provideCourseWork
    }

    /**
     * Maps the filter constant to the code read by StudentClassworkDataSource: all gives "0",
     * assigned "1", returned "2" and missing "3". filterType is a shared static, so it persists
     * for every later load until it is changed again. An unknown filter only clears the error view
     * and triggers no refresh.
     */
    override fun onCourseFilterClick(filter: String) {
        hidePreVisibleViews()
        if(filter==GCConstants.FILTER_ALL){
            StudentClassworkDataSource.filterType="0"
            studentCourseWorkViewModel?.refreshData()
        }
        else if(filter== GCConstants.FILTER_ASSIGNED){
            StudentClassworkDataSource.filterType="1"
            studentCourseWorkViewModel?.refreshData()
        }
        else if(filter== GCConstants.FILTER_RETURNED){
            StudentClassworkDataSource.filterType="2"
            studentCourseWorkViewModel?.refreshData()
        }
        else if(filter== GCConstants.FILTER_MISSING){
            StudentClassworkDataSource.filterType="3"
            studentCourseWorkViewModel?.refreshData()
        }
    }

    fun getStudentWorkFilterListener(): GCCourseFilterAdapter.ICourseFilterClickListener = this


    /**
     * The bus registration runs from onStart to onStop, so token events are only handled between
     * those points. Exceptions are swallowed, so a repeated register or unregister does not crash.
     */
    override fun onStart() {
        super.onStart()
        try {
            EventBus.getDefault().register(this)
        }catch (e:Exception){
        }

    }

    override fun isCourseWorkFilterAvailable(): Boolean {
        return true
    }

    override fun isCourseWorkMenuAvailable(): Boolean {
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        }catch (e:Exception){
        }
    }

    /**
     * Runs on the main thread for every ClassroomCommonResponseModel posted while the fragment is
     * registered. Only events with isTokenRefreshed set reload the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenUpdate(commonResponseModel: ClassroomCommonResponseModel){
        if(commonResponseModel.isTokenRefreshed){
            updateData()
        }
    }

    /**
     * assign filter state based on current state of student work
     */
    private fun assignFilterState() {
        for(x in list){
            val courseWorkItem=x.courseWorkItem
            val dueDate=courseWorkItem?.dueDate
            if(courseWorkItem!=null && dueDate!=null){
                // The due date and time are combined into one Calendar. If now is past it, the
                // item is marked missing; otherwise it is marked assigned. An item with no
                // coursework or no due date is always marked assigned.
                val due=CalendarUtils.getDueDateNTime(dueDate, courseWorkItem.dueTime)
                val now= Calendar.getInstance()
                if(now.timeInMillis>due.timeInMillis){
                    x.courseState=GCConstants.FILTER_MISSING
                }
                else
                    x.courseState=GCConstants.FILTER_ASSIGNED
            }
            else{
                x.courseState=GCConstants.FILTER_ASSIGNED
            }

            // The submission state overrides the due-date result. TURNED_IN is compared
            // case-sensitively, while RETURNED ignores case.
            if(x.state!=null){
                if(x.state== GCConstants.TURNED_IN){
                    x.courseState= GCConstants.TURNED_IN
                }
                else if(x.state.equals(GCConstants.FILTER_RETURNED,ignoreCase = true)){
                    x.courseState= GCConstants.FILTER_RETURNED
                    if((x.courseWorkItem!=null) && (x.courseWorkItem?.maxPoints!=null) && x.draftGrade!=null){
                        // Each number is truncated by toInt, so a draft grade of 8.6 out of 10.0
                        // becomes "8/10". Without a grade or a max, the state stays the plain
                        // returned label.
                        x.courseState="${x.draftGrade.toInt()}/${x.courseWorkItem!!.maxPoints!!.toInt()}"
                    }
                }
            }
        }
    }

    override fun isNavigationViewVisible() = false
    override fun provideTitleLength()=18

}
