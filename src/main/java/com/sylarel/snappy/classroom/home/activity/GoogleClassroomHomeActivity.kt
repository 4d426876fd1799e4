/*
 * Hosts the Classroom screens in one activity. It reads the page configuration from the launch
 * intent, checks the base URL and client credentials, builds the drawer and toolbar, and stacks
 * fragments in a single container whose back-stack entries are named by fragment class. Each
 * back-stack change restyles the toolbar icons, the title length cap and the floating chat view
 * from the top fragment. Every attachment choice (photo, video, file picker, new Drive document,
 * link) ends in a Drive upload through the view model or a posted event, and the live-data result
 * is routed to the announcement or your-work screen by the current fragment's class name. Token
 * refreshes and uploads reach fragments over EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sylarel.snappy.classroom.home.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylarel.snappy.SylarelApplication
import com.sylarel.snappy.R
import com.sylarel.snappy.appsheet.extensions.AlertDialogListener
import com.sylarel.snappy.appsheet.extensions.isValidForCommonWebView
import com.sylarel.snappy.appsheet.extensions.setDefaultImageCircle
import com.sylarel.snappy.appsheet.extensions.setIconFont
import com.sylarel.snappy.appsheet.extensions.showConfirmationDialog
import com.sylarel.snappy.appsheet.extensions.showToastL
import com.sylarel.snappy.appsheet.extensions.getDeviceDimensions
import com.sylarel.snappy.appsheet.extensions.provideManifestLocale
import com.sylarel.snappy.appsheet.extensions.showInfoDialog
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseActivity
import com.sylarel.snappy.classroom.base.GoogleClassroomBaseFragment
import com.sylarel.snappy.classroom.base.GcBaseResponse
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.adapter.ClassRoomNavigationAdapter
import com.sylarel.snappy.classroom.home.adapter.ClassRoomNavigationAdapter.NavigationType
import com.sylarel.snappy.classroom.home.di.DaggerGoogleClassHomeActivityComponent
import com.sylarel.snappy.classroom.home.di.GoogleClassroomHomeActivityModule
import com.sylarel.snappy.classroom.home.fragment.attachements.GCLinkAddFragment
import com.sylarel.snappy.classroom.home.fragment.classes.fragment.GCCourseListFragment
import com.sylarel.snappy.classroom.home.fragment.classroomlanding.GCLandingFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCAttachementListAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCStreamDetailAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.adapter.GCourseMaterialAdapter
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCAttachmentBottomListFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCCourseWorkFilterDialog
import com.sylarel.snappy.classroom.home.fragment.coursework.fragment.GCStudentClassworkFragment
import com.sylarel.snappy.classroom.home.fragment.coursework.model.AttachmentsItem
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DriveFile
import com.sylarel.snappy.classroom.home.fragment.coursework.model.Link
import com.sylarel.snappy.classroom.home.fragment.coursework.model.MaterialsItem
import com.sylarel.snappy.classroom.home.fragment.google_login.fragment.GCLoginFragment
import com.sylarel.snappy.classroom.home.fragment.invitations.fragment.GCInvitationListFragment
import com.sylarel.snappy.classroom.home.fragment.privacy.GCTermsNCondition
import com.sylarel.snappy.classroom.home.fragment.privacy.GcPrivacyPolicy
import com.sylarel.snappy.classroom.home.fragment.stream.adapter.GCAnnouncementAttachmentAdapter
import com.sylarel.snappy.classroom.home.fragment.stream.fragment.GCShareAnnouncementFragment
import com.sylarel.snappy.classroom.home.fragment.submission.adapter.GCSubmissionListAdapter
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCViewSubmission
import com.sylarel.snappy.classroom.home.fragment.submission.fragment.GCYourWorkFragment
import com.sylarel.snappy.classroom.home.fragment.submission.model.UploadModels
import com.sylarel.snappy.classroom.home.fragment.todo.fragment.GcTodoContainerFragment
import com.sylarel.snappy.classroom.home.model.ClassroomCommonResponseModel
import com.sylarel.snappy.classroom.home.model.ClassroomModel
import com.sylarel.snappy.classroom.home.model.ClassroomNavigationItem
import com.sylarel.snappy.classroom.home.model.GCUserProfileInfo
import com.sylarel.snappy.classroom.home.viewmodel.GoogleClassroomHomeViewModel
import com.sylarel.snappy.classroom.network.GCRetrofitApi
import com.sylarel.snappy.classroom.util.DriveMimeType
import com.sylarel.snappy.classroom.util.GCPreferenceKey
import com.sylarel.snappy.classroom.util.GCPrefrence
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants
import com.sylarel.snappy.databinding.GoogleClassRoomMainActivityLayoutBinding
import com.sylarel.snappy.hyperstore.core.permissionhelper.PermissionResult
import com.sylarel.snappy.hyperstore.extensions.withSlideAnimation
import com.sylarel.snappy.hyperstore.extensions.clickWithDebounce
import com.sylarel.snappy.hyperstore.extensions.mirrorView
import com.sylarel.snappy.hyperstore.extensions.setMargins
import com.sylarel.snappy.hyperstore.home.fragments.base.HyperStoreHomeBaseFragment
import com.sylarel.snappy.hyperstore.home.fragments.commonwebview.CommonWebViewFragment
import com.sylarel.snappy.hyperstore.localehelper.CoreLocaleHelper
import com.sylarel.snappy.classroom.network.GCRetrofitClient
import com.sylarel.snappy.hyperstore.utils.CoreInputLengthFilter
import com.sylarel.snappy.hyperstore.utils.DesignUtil
import com.sylarel.snappy.utils.CalendarUtils
import com.sylarel.snappy.utils.getColor
import com.sylarel.snappy.utils.provideHackFileFromUri
import com.sylarel.snappy.utils.StaticData
import com.sylarel.snappy.utils.UriUtils
import com.google.android.material.navigation.NavigationView
import com.google.api.services.drive.model.File
import com.snappy.core.ui.extensions.coreComponent

import java.util.Calendar

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for link entry, attachment choice, submission rows, course materials,
 * announcement attachments and stream materials. Adapters and dialogs therefore call back into
 * this activity, which decides from the current screen what each callback does.
 */
class GoogleClassroomHomeActivity : GoogleClassroomBaseActivity(), GCLinkAddFragment.ILinkAddListener, GCAttachementListAdapter.AttachementSelectListener, GCSubmissionListAdapter.ISubmissionListListener, GCourseMaterialAdapter.IMaterialListener, GCAnnouncementAttachmentAdapter.AnnouncementAttachmentClickListener, GCStreamDetailAdapter.IStreamDetailMaterialListener {
    /**
     * A null material shows the server-error text instead of opening anything.
     */
    override fun onStreamMaterialClick(material: MaterialsItem?) {
        material?.let {
            onMaterialClick(material)
        } ?: showToastL(pageResponse.provideLanguage.provideServerError)
     }

    override fun getToolbarTextView() = findViewById<TextView>(R.id.toolbar_tv)

    /**
     * Only two screens accept a link. On the share-announcement screen the URL becomes a
     * MaterialsItem posted to that fragment's view model. On the your-work screen it is posted on
     * EventBus as a LINK upload. From any other screen the link is dropped.
     */
    override fun addLink(link: String) {
        if(getCurrentScreenName() == GCShareAnnouncementFragment().javaClass.simpleName){
            val links = Link("",link,null)
            val materialsItem = MaterialsItem(null,links,null,null)
            provideShareAnnouncementViewModel().announcementMaterials.postValue(materialsItem)}
        else if(getCurrentScreenName() == GCYourWorkFragment().javaClass.simpleName){
            val model = UploadModels()
            model.uploadType =UploadModels.UploadType.LINK
            model.uploadParam = link
            EventBus.getDefault().post(model)
        }
    }

    /**
     * Announcement attachments open through the same path as course materials.
     */
    override fun onAnnouncementAttachmentItemClick(item: MaterialsItem) {
        onMaterialClick(item)

    }
    /**
     * Stays null until setContentView in onCreate. Every fragment transaction reads the container
     * id from it with !!, so a transaction before that point would throw.
     */
    var binding: GoogleClassRoomMainActivityLayoutBinding? = null
    /**
     * Set to this activity in onCreate once validation passes; the permission dialogs and the
     * Google sign-out read it.
     */
    lateinit var context: Context
    /**
     * Filled by the Dagger component in onCreate, before super.onCreate runs, so the view model
     * exists for the rest of setup.
     */
    @Inject
    lateinit var viewModel: GoogleClassroomHomeViewModel

    /** Service API Response.*/
    internal var pageResponse: GCPageResponse = GCPageResponse()

    /**
     * User name.
     */
    val userName: String by lazy {
        // Computed on first read as the view model's first name, a space, then the last name, so
        // "A" and "B" give "A B". The value is then kept for the activity's life and later name
        // changes are not reflected.
        userNameInitializer()
    }

    /** Back Icon Reference.*/
    private val backIcon: TextView by lazy {
        findViewById<TextView>(R.id.back)
    }

    /**Toolbar Reference.*/
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    /**HeaderBackground Reference.*/
    private val headerBg: ImageView by lazy {
        findViewById<ImageView>(R.id.bg_color)
    }

    /** Tool Bar Container .*/
    private val toolbarBarContainer: View by lazy {
        findViewById<View>(R.id.base_tool_bar_container)
    }

    /**Title of the Screen .*/
    private val screenTitle: TextView by lazy {
        findViewById<TextView>(R.id.toolbar_tv)
    }

    /** Drawer layout Reference.*/
    internal val drawerLayout: DrawerLayout by lazy {
        findViewById<DrawerLayout>(R.id.drawer_layout)
    }

    /** tool bar menu icon drawer trigger.*/
    private val navigationIcon: TextView by lazy {
        findViewById<TextView>(R.id.navigation_view)
    }

    /** Student course work menu.*/
    private val courseWorkIcon: TextView by lazy {
        findViewById<TextView>(R.id.course_work_menu)
    }

    /** Student course work filter.*/
    private val courseWorkFilter: TextView by lazy {
        findViewById<TextView>(R.id.course_work_filter)
    }

    private val attachmentIcon: TextView by lazy {
        findViewById<TextView>(R.id.attachement_add_menu)
    }

    /** Drawer Navigation ListView Reference.*/
    private val navigationListView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.navigation_list_view).apply {
            // The layout manager is attached on first access, which happens when onCreate sets the
            // adapter.
            layoutManager = LinearLayoutManager(this@GoogleClassroomHomeActivity)
        }
    }

    /** Classroom Navigation Adapter.*/
    private val navigationAdapter: ClassRoomNavigationAdapter by lazy {
        // Lazy, so it is built only after onCreate has replaced pageResponse with the intent's
        // copy. navigationItemListener is an ordinary property and is already initialised by then.
        ClassRoomNavigationAdapter(navigationItemListener, pageResponse)
    }

    /** Drawer navigation item click listener.*/
    private val navigationItemListener = object : ClassRoomNavigationAdapter.NavigationItemListener {
        // Closes the drawer, then switches to the screen for the tapped entry.
        override fun onNavigationItemClick(navigationType: NavigationType) {
            closeDrawer()
            switchNavigationScreen(navigationType)
        }
    }

    /** Current class reference.*/
    fun provideCurrentClass(): ClassroomModel {
        return provideViewModel().getCurrentClass()
    }
    private  fun provideFileNameForGoogleDrive(): String {
        return provideCurrentClass().courseWorkName +""
    }
    /**
     * Position of the announcement attachment whose Drive file is being deleted; the delete result
     * and its retry read it back.
     */
    private var attachementDeletePosition =0

    /**
     * Set together with attachementDeletePosition just before a delete request. Because it is
     * lateinit, reading it before any delete would throw.
     */
    private lateinit var attachementMaterialItem :MaterialsItem

    fun getClassroomContext(): Context {
        return this
    }

    /** Get Login Screen Image Url.*/
    fun getLoginScreenImageUrl(): String? {
        // Returned straight from the page response, so it may be null.
        return pageResponse.provideAuthenticateImage
    }

    fun provideViewModel(): GoogleClassroomHomeViewModel {
        return viewModel
    }

    fun provideRetrofitApi():GCRetrofitApi{
        return retrofitApi
    }

    /** Retrofit Api.*/
    private val retrofitApi:GCRetrofitApi by lazy {
        // Built once on first use and then shared by every caller of provideRetrofitApi.
        createRetrofitApi()
    }

    /**is Chat view Configured.*/
    private val isChatConfigured :Boolean by lazy {
        // Evaluated once on first use, so a chat setting changed later in StaticData is not picked
        // up while this activity lives.
        createIsChatConfigured()
    }

    /**
     * Order matters here. The page response is read from the intent before validation uses it, and
     * Dagger injects before super.onCreate. Validation runs before setContentView, so a failing
     * check finishes the activity without building any views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.let {

            // The extra is put under the same key by launchGoogleClassroom; without it the empty
            // default GCPageResponse stays in use.
            intent.getParcelableExtra<GCPageResponse>("pageData")?.let {
                pageResponse =it
                // appName is overwritten from the global app data and falls back to an empty
                // string when the object or key is missing.
                pageResponse.provideLanguage.appName=StaticData.jsonObject?.optJSONObject("appData")?.optString("appName")?:""
            }


        }
        DaggerGoogleClassHomeActivityComponent.builder()
            .coreComponent(coreComponent())
            .googleClassroomHomeActivityModule(GoogleClassroomHomeActivityModule(this)).build()
            .inject(this)
        super.onCreate(savedInstanceState)
        setOrientation()
        // A true result means checkValidation has already shown a toast and called finish, so the
        // rest of setup is skipped.
        if (checkValidation()){
            return
        }
        context = this
        // The view model gets the page response before any observer is attached or any request is
        // made.
        provideViewModel().setPageResponse(pageResponse)
        addViewModelListeners()
        binding = DataBindingUtil.setContentView(this, R.layout.gc_activity_google_classroom_main)
        // Every push or pop restyles the toolbar and the chat view for the new top fragment.
        supportFragmentManager.addOnBackStackChangedListener {
            applyStyleNavigation()
        }
        setUpDrawer()
        setUpListeners()
        navigationListView.adapter = navigationAdapter
        buildNavigationItem()
        invalidatePageData()
        configureToolBar()
       try{
           // An exception from registration is ignored so the remaining setup still runs.
           EventBus.getDefault().register(this)
       }catch (exception:Exception){
           //Do Nothing
       }
        // The token and Drive observers are attached before the first token refresh is requested
        // below.
        handleTokenUpdateResponse()
        handleDriveLiveDataResult()
        // Adds the first fragment only on a fresh start; after recreation the fragment manager
        // restores the existing stack.
        setLandingFragment(savedInstanceState)
        // Requested on every creation. setLandingFragment may also request it when no admin token
        // is stored.
        provideViewModel().refreshAdminAccessToken()
        handleChatSupportView()

    }
    /**
     * Styles the floating chat button and wires its close and open actions. Whether it is shown is
     * decided separately, by applyStyleNavigation and manageChatVisibility.
     */
    private fun handleChatSupportView() {
            binding?.gcClassroomChatView?.let { chatView ->
                val custIcon = chatView.findViewById<TextView>(R.id.icon_tv)
                custIcon?.let {
                    it.setIconFont("iconz-chat")
                    it.setTextColor(Color.WHITE)
                    it.gravity = Gravity.CENTER
                    it.setPadding(0,0,0,0)
                    it.setMargins(top = 0)
                }
                chatView.findViewById<View>(R.id.close_container)?.let {
                    // Closing hides the chat view.
                    it.clickWithDebounce {
                        chatView.visibility = View.GONE
                        // The flag lives on the application class, so once the user closes chat,
                        // this activity's visibility checks keep the chat view hidden on later
                        // screens in the same process.
                        SylarelApplication.IS_CHAT_CLOSED_HS = true
                    }
                    it.background = DesignUtil.getCircularBg(Color.parseColor("#ff0099cc"),Color.parseColor("#ff0099cc"),2)
                }
                chatView.clickWithDebounce {
                    val jsonObject=StaticData.jsonObject?.optJSONObject("updateSettings")
                    val zopimId = jsonObject?.optString("zopimChatCode")
                    var chatUrl = jsonObject?.optString("chatbotSupportUrl")
                    val appLanguage = StaticData.jsonObject?.optJSONObject("appData")?.optString("lang")
                    val appName = StaticData.jsonObject?.optJSONObject("appData")?.optString("appName")
                    // A configured chatbot support URL is preferred. Only when it is null or empty
                    // is an inline page built from the chat code and the app language.
                    if(chatUrl.isNullOrEmpty())
                        chatUrl = getZopimHtmlData(zopimId, appLanguage)
                    // If the resulting string is not accepted by isValidForCommonWebView, the tap
                    // does nothing.
                    if(isValidForCommonWebView(chatUrl)){
                        // The title falls back to "Chat" when appName is missing.
                        val chatFragment = CommonWebViewFragment.newInstance(title =  appName ?: "Chat", url =  chatUrl?:"" ,systemPlateFormName = "1", isChatScreen = true)
                        addFragment(chatFragment)
                    }
                }
            }
    }
    /**
     * Locks the screen to portrait when appData's setOrientations is "Off" in any letter case,
     * such as "OFF". Any other value leaves the declared orientation. JSON errors are printed and
     * other exceptions ignored, so a missing appData never stops startup.
     */
    fun setOrientation(){
        try{
            if(StaticData.jsonObject.getJSONObject("appData").optString("setOrientations").equals("Off",ignoreCase = true)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }catch (e:JSONException){
            e.printStackTrace()
        }catch (e:Exception){
        }
    }
    private fun handleTokenUpdateResponse() {

        // Each token refresh result becomes a ClassroomCommonResponseModel posted on EventBus with
        // isTokenRefreshed set accordingly. A failure also shows the server-error toast, and
        // exceptions inside the observer are swallowed.
        provideViewModel().provideAccessTokenLiveData().observe(this, androidx.lifecycle.Observer {
            try {
                val eventModel = ClassroomCommonResponseModel()
                if(it.isSuccess)
                    eventModel.isTokenRefreshed = true
                else{
                    eventModel.isTokenRefreshed = false
                    showToastL(pageResponse.provideLanguage.provideServerError)
                }
                EventBus.getDefault().post(eventModel)
            }
            catch (e: Exception){

            }
        })
    }

    /**
     * Returns true when the activity has been finished because configuration is missing. The
     * checks run in order: base URL, web client id, then web client secret, and the first empty
     * one shows its own message. As a side effect, BASE_URL is stored in the companion for other
     * code to read.
     */
    private fun checkValidation():Boolean{
        StaticData.jsonObject?.let {appdata ->
            appdata.optJSONObject("appData")?.let {
                BASE_URL = it.optString("googleclassbaseurl")
                if(TextUtils.isEmpty(BASE_URL))
                    return  invalidBaseUrlError()
                if(TextUtils.isEmpty(pageResponse.provideGoogleClass.webClientId)){
                    showToastL(pageResponse.provideLanguage.provideInvalidWebClientId)
                    finish()
                    return true
                }
                if(TextUtils.isEmpty(pageResponse.provideGoogleClass.webClientSecret)){
                    showToastL(pageResponse.provideLanguage.provideInvalidWebSecret)
                    finish()
                    return true
                }


                return false
            }

        }
        // Reached when StaticData holds no JSON or no appData object.
        return invalidBaseUrlError()

    }

    /**
     * Shows the invalid-base-URL text, finishes, and returns true so callers can return its result
     * directly.
     */
    private fun invalidBaseUrlError():Boolean{
        showToastL(pageResponse.provideLanguage.provideInvalidBaseUrl)
        finish()
        return true
    }
    /**
     * Copies the Android client id into the companion's requestIdToken and returns true only when
     * it is non-null and non-empty. Otherwise it returns false and requestIdToken keeps its
     * previous value.
     */
    private fun  isValidAndroidClientId():Boolean{
       if(!TextUtils.isEmpty(pageResponse.googleclass?.gc_clientID_android) && pageResponse.googleclass?.gc_clientID_android != null) {
           requestIdToken = pageResponse.googleclass?.gc_clientID_android!!
           return true
       }
        else{
           return false
        }

    }

    /**
     * Holds process-wide mutable values. They outlive any single activity instance and are
     * overwritten by the next launch or validation.
     */
    companion object {
        var requestIdToken = ""
        var BASE_URL = ""
        var inputStream:String = ""

        /**
         * Persists the locale from provideManifestLocale through CoreLocaleHelper, then starts
         * this activity with the page response under the "pageData" key that onCreate reads.
         */
        fun launchGoogleClassroom(context: Context, pageResponse: GCPageResponse) {
            CoreLocaleHelper.persist(context,provideManifestLocale());
            context.startActivity(Intent(context, GoogleClassroomHomeActivity::class.java).apply {
                putExtra("pageData",pageResponse)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistration errors, such as those following a failed registration, are ignored.
            EventBus.getDefault().unregister(this)
        }catch (exception:Exception){
            //Do Nothing
        }
    }


    /**
     * Simple class name of the fragment in the container, or null when the container is empty.
     * Screen checks elsewhere compare it with the simple name of a freshly constructed fragment of
     * the wanted class.
     */
    private fun getCurrentScreenName(): String? = getCurrentFragment()?.let{ return it.javaClass.simpleName}

    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.container)
    }

    /**
     * Runs on every back-stack change. Classroom fragments get full toolbar styling through
     * invalidateToolbar. HyperStore fragments get chat visibility and a title cap: headerBarSize
     * starting with "xlarge" caps at 15 and "large" at 18, so a fragment length of 25 with "large"
     * becomes 18. Any other size keeps the fragment's own length, and exceptions in the HyperStore
     * branch are swallowed.
     */
    fun applyStyleNavigation() {
          getCurrentFragment()?.let {
              if(getCurrentFragment() is GoogleClassroomBaseFragment)
                  invalidateToolbar(getCurrentFragment() as GoogleClassroomBaseFragment )
              if(getCurrentFragment() is HyperStoreHomeBaseFragment){
                  try {
                      (getCurrentFragment() as HyperStoreHomeBaseFragment).let {  hyperStoreHomeBaseFragment ->
                          if(hyperStoreHomeBaseFragment.isChatViewSupported && !SylarelApplication.IS_CHAT_CLOSED_HS && isChatConfigured)
                          {
                              binding?.gcClassroomChatView?.visibility = View.VISIBLE
                              binding?.gcClassroomChatView?.bringToFront()
                          }
                          else {
                              binding?.gcClassroomChatView?.visibility = View.GONE
                          }
                          var maxLimit = hyperStoreHomeBaseFragment.provideTitleLength()
                          val titleSize = StaticData.jsonObject?.optJSONObject("appData")?.optString("headerBarSize")
                          titleSize?.let {
                              when {
                                  titleSize.startsWith("xlarge") -> {
                                      maxLimit = kotlin.math.min(maxLimit, 15)
                                  }
                                  titleSize.startsWith("large") -> {
                                      maxLimit = kotlin.math.min(maxLimit, 18)
                                  }}}
                          // The new CoreInputLengthFilter replaces any earlier filter, so the
                          // limit is reapplied for each fragment before the title text is set.
                          this.screenTitle.filters = arrayOf(CoreInputLengthFilter(maxLimit, true))
                          this.setScreenTitle(hyperStoreHomeBaseFragment.getScreenTitle())

                      }
                  }catch (e:Exception){
                  }
              }
        }}


    /**
     * Used by onBackPressed to show the course-work icon again when the student classwork screen
     * is popped.
     */
    fun showCourseWorkMenu() {
        courseWorkMenu(true)
    }

    /** Set Screen Title.*/
    fun setScreenTitle(title: String?) {
        screenTitle.text = title
    }

    /**
     * The toolbar icons follow the fragment's flags. The title cap here is looser than for
     * HyperStore fragments: "xlarge" caps at 20 and "large" at 22, so a fragment length of 30 with
     * "xlarge" becomes 20.
     */
    private fun invalidateToolbar(currentFragment: GoogleClassroomBaseFragment)
    {
        courseWorkMenu(currentFragment.isCourseWorkMenuAvailable())
        courseWorkFilter(currentFragment.isCourseWorkFilterAvailable())
        navigationMenu(currentFragment.isNavigationViewVisible())
        attachmentAddIcon(currentFragment.isAttachmentVisible())
        var maxLimit = currentFragment.provideTitleLength()
        val titleSize = StaticData.jsonObject?.optJSONObject("appData")?.optString("headerBarSize")
        titleSize?.let {
            when {
                titleSize.startsWith("xlarge") -> {
                    maxLimit = kotlin.math.min(maxLimit, 20)
                }
                titleSize.startsWith("large") -> {
                    maxLimit = kotlin.math.min(maxLimit, 22)
                }}}
        // The filter is set first and the text second, so the new title is cut to the new limit.
        this.screenTitle.filters = arrayOf(CoreInputLengthFilter(maxLimit, true))
        this.setScreenTitle(currentFragment.getScreenTitle())
        manageChatVisibility()
    }
    /**
     * Called only from invalidateToolbar, where the top fragment is a GoogleClassroomBaseFragment,
     * so the cast holds. The chat view shows only when the fragment supports it, the user has not
     * closed it, and a chat code or URL is configured.
     */
    private fun manageChatVisibility() {
        if((getCurrentFragment() as GoogleClassroomBaseFragment).isChatViewSupported && !SylarelApplication.IS_CHAT_CLOSED_HS && isChatConfigured) {
            binding?.gcClassroomChatView?.visibility=View.VISIBLE
            binding?.gcClassroomChatView?.bringToFront()
        }else{
            binding?.gcClassroomChatView?.visibility=View.GONE
        }
    }

    private fun navigationMenu(isVisible: Boolean) {
        navigationIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun courseWorkMenu(isVisible: Boolean) {
        courseWorkIcon.visibility = if (isVisible) View.VISIBLE else View.GONE

    }

    private fun courseWorkFilter(isVisible: Boolean) {

        courseWorkFilter.visibility = if (isVisible) View.VISIBLE else View.GONE

    }

    private fun attachmentAddIcon(isVisible: Boolean){
        attachmentIcon.visibility = if(isVisible) View.VISIBLE else View.GONE
    }


    /** Set Landing Fragment.*/
    private fun setLandingFragment(savedInstanceState: Bundle?) {
        // Logged-in users start on the course list with the drawer available, and an admin token
        // is fetched first if none is stored. Everyone else gets the login screen with the drawer
        // locked closed.
        if (savedInstanceState == null) {
            if (provideViewModel().isLogin()) {
                if (TextUtils.isEmpty(GoogleClassroomHomeViewModel.provideAdminAccessTokenValue()))
                    getAdminAccessToken()
                val gcCourseListInstance = GCCourseListFragment.getGCCourseListInstance()
                showNavigationAndDrawer()
                addInitialFragment(gcCourseListInstance)
            } else {
                hideNavigationAndDrawer()
                addInitialFragment(GCLoginFragment.getGCLoginFragment())
            }
        }
    }

    private fun getAdminAccessToken() {
        provideViewModel().refreshAdminAccessToken()
    }

    private fun addInitialFragment(fragment: GoogleClassroomBaseFragment) {
        // The fragment is added to the back stack, so the stack holds one entry afterwards and
        // onBackPressed finishes the activity from this screen. It is tagged with its simple class
        // name.
        supportFragmentManager.beginTransaction().withSlideAnimation().add(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName).commit()
    }

    /**
     * Binds a fresh GCUserProfileInfo to the drawer header; with no image field, the default image
     * is shown with an empty URL. The eight drawer entries are then listed in a fixed order, each
     * pairing an icon and label from the page response with its NavigationType.
     */
    fun buildNavigationItem() {
        binding?.apply {
            GCUserProfileInfo().apply {

                provideUserImageField?.let {
                    binding?.profilePicture?.context?.getDrawable(R.drawable.video_default_image)
                        ?.let {
                            binding?.profilePicture?.setDefaultImageCircle(provideUserImageField!!, it)
                        }
                } ?: kotlin.run {
                    binding?.profilePicture?.context?.getDrawable(R.drawable.video_default_image)
                        ?.let {
                            binding?.profilePicture?.setDefaultImageCircle("", it)
                        }
                }
                binding?.userProfileData = this
            }
        }
        navigationAdapter.updateItems(arrayListOf<ClassroomNavigationItem>().apply {
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideClasses, pageResponse.provideLanguage.provideDrawerClasses, NavigationType.Home));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideInvitation,pageResponse.provideLanguage.provideDrawerInvitations, NavigationType.Invitations));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideCalendar, pageResponse.provideLanguage.provideDrawerCalendar, NavigationType.Calendar));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideToDo, pageResponse.provideLanguage.provideDrawerToDo, NavigationType.Todo));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideClassroomFolder, pageResponse.provideLanguage.provideDrawerClassroomFolder, NavigationType.ClassroomFolders));
            add(ClassroomNavigationItem(pageResponse.provideIcons.providePrivacyPolicy, pageResponse.provideLanguage.provideDrawerPrivacyPolicy, NavigationType.PrivacyPolicy));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideTnC, pageResponse.provideLanguage.provideDrawerTNC, NavigationType.TermsNContditions));
            add(ClassroomNavigationItem(pageResponse.provideIcons.provideNavLogoutIcon, pageResponse.provideLanguage.provideDrawerLogout, NavigationType.Logout));

        },pageResponse)
    }

    /** Set Up Listeners.*/
    private fun setUpListeners() {
        /** Top Toolbar navigation menu trigger.*/
        navigationIcon.clickWithDebounce {

            if (drawerLayout.isDrawerOpen(GravityCompat.START))  closeDrawer()
            else
                    openDrawer()

        }
        backIcon.mirrorView()
        backIcon.clickWithDebounce {
            onBackPressed()
        }
        /**Course option menu.*/
        courseWorkIcon.clickWithDebounce {
            // The course-work icon opens the student classwork view for the course shown on the
            // landing screen.
            openStudentClasswork()
        }
        courseWorkFilter.clickWithDebounce {
            openCourseWorkFilterDialog()
        }
        attachmentIcon.clickWithDebounce {
            showAttachmentList()
        }
    }




    /**
     * The current fragment must be a GCLandingFragment. Otherwise the cast throws, the exception
     * is swallowed, and the tap does nothing.
     */
    private fun openStudentClasswork(){
        try{
            val courseItem = (getCurrentFragment() as GCLandingFragment).courseItem
            addFragment((GCStudentClassworkFragment.getGCStudentClasswork(Bundle().apply {
                putParcelable("COURSE_ITEM", courseItem)
            })))
        }catch (tc:Exception){

        }
    }

    /**
     * The filter dialog reports to the listener of the current GCStudentClassworkFragment. On any
     * other screen the cast fails and no dialog appears.
     */
    private fun openCourseWorkFilterDialog(){
        try{
            GCCourseWorkFilterDialog().apply {
                setCourseFilterListener((getCurrentFragment() as GCStudentClassworkFragment).getStudentWorkFilterListener())
                show(supportFragmentManager, "ClassroomCourseWorkFilterDialog")
            }
        }catch (tc:Exception){}

    }

    /** Set up drawer.*/
    private fun setUpDrawer() {
        // Drawer colours come from the page style and are passed to the layout through binding
        // variables.
        binding?.drawerTextColor = getColor(getPageResponse()?.provideStyle?.provideDrawerTextColor)
        binding?.drawerBgColor = getColor(getPageResponse()?.provideStyle?.provideDrawerBgColor)
        (findViewById<NavigationView>(R.id.nav_view).layoutParams as DrawerLayout.LayoutParams).apply {
            this.let {
                // The drawer width is 80% of the device width, so 1080 px gives 864 px.
                this.width = (getDeviceDimensions().first.toFloat() * 0.8f).toInt()
            }
        }
    }

    /**
     * An optional listener is added before closing so callers can act when the drawer finishes. It
     * is not removed here, so it keeps receiving later drawer events.
     */
    internal fun closeDrawer(listener: DrawerLayout.DrawerListener? = null) {
        listener?.let {
            drawerLayout.addDrawerListener(it)
        }
        drawerLayout.closeDrawers()
    }


    private fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }


    /** Navigation Drawer.*/
    private fun switchNavigationScreen(navigationType: NavigationType, orderId: String? = null) {
        // Each drawer entry maps to an action. Invitations, To-do, Privacy policy and Terms are
        // shown after popping back to the course list. Home clears the whole stack. Calendar and
        // Classroom folders leave the app through intents, and Logout asks for confirmation first.
        when (navigationType) {
            NavigationType.Home -> openClasses()
            NavigationType.Calendar -> {
                try {
                    // Builds the calendar provider's time path with the current millis appended,
                    // so the calendar app opens at the present moment. If no app handles the
                    // intent, the calendar-not-found text is shown.
                    val builder = CalendarContract.CONTENT_URI.buildUpon()
                    builder.appendPath("time")
                    val startTime = Calendar.getInstance().timeInMillis
                    ContentUris.appendId(builder, startTime)
                    Intent(Intent.ACTION_VIEW)
                            .setData(builder.build()).let {
                                startActivity(it)
                            }
                }catch (exception:Exception){
                    showToastL(pageResponse.provideLanguage.provideGoogleCalendarNotFound)
                }

            }
            // popAllFragments pops every entry above the course-list entry and leaves the list in
            // place. The new screen is then pushed by replace, so back returns to the course list.
            NavigationType.Invitations -> popAllFragments().also {
                replaceFragment(GCInvitationListFragment.newInstance())
            }
            NavigationType.ClassroomFolders -> {


                // Opens the system document picker for any type through startActivity, so no
                // result comes back to this activity.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                startActivity(intent)

            }
            NavigationType.Todo -> popAllFragments().also {
                replaceFragment(GcTodoContainerFragment.newInstance())
            }
            NavigationType.Logout -> showLogoutDialog()
            NavigationType.PrivacyPolicy -> popAllFragments().also {
                replaceFragment(GcPrivacyPolicy.newInstance())
            }
            NavigationType.TermsNContditions ->  popAllFragments().also {
                replaceFragment(GCTermsNCondition.newInstance())
            }
        }
    }

    /** Logout*/
    private fun showLogoutDialog() {
        showConfirmationDialog(
                pageResponse.provideLanguage.provideLogoutTitle,
                pageResponse.provideLanguage.provideLogoutMessage,
                "",
                pageResponse.provideLanguage.provideLogoutYes,
                false,
                false,
                "",
                object : AlertDialogListener {
                    override fun <T : Any?> onOkClick(type: String, obj: T?) {
                        doLogout()
                    }
                },
                true,
                pageResponse.provideLanguage.provideLogoutNo)
    }

    /**
     * Clears the in-memory tokens and stored preferences, then locks the drawer. It empties the
     * whole back stack, pushes the login screen, and finally signs out of the Google client.
     * Afterwards the stack holds the single login entry, so back finishes the activity.
     */
    fun doLogout() {
        GoogleClassroomHomeViewModel.authToken = ""
        GoogleClassroomHomeViewModel.refreshToken = ""
        GCPrefrence.putBoolean(GCPreferenceKey.CLASSROOM_LOGGED_IN, false)
        GCPrefrence.clearPrefrence()
        hideNavigationAndDrawer()
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(GCLoginFragment.getGCLoginFragment())
        provideViewModel().getGoogleClient(context ,pageResponse).signOut()
    }

    /** Go to Class List Screen.*/
    fun openClasses() {
        // Pops everything, then adds a new course list without the slide animation.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        addDrawerFragment(GCCourseListFragment.getGCCourseListInstance())

    }

    /**
     * Gives the base activity each toolbar TextView paired with its icon value from the page
     * response.
     */
    override fun getTextViewWithIcons(): List<Pair<TextView, String>> {
        return arrayListOf<Pair<TextView, String>>().apply {
            add(Pair(backIcon, pageResponse.provideIcons.provideNavigationBackIcon))
            add(Pair(navigationIcon, pageResponse.provideIcons.provideMenuIcon))
            add(Pair(courseWorkIcon, pageResponse.provideIcons.provideCourseWorkStudentAssignModel))
            add(Pair(courseWorkFilter, pageResponse.provideIcons.provideFilterIcon))
            add(Pair(attachmentIcon, pageResponse.provideIcons.provideAttachmentAddIcon))

        }
    }

    /**
     * This activity hands no image views to the base activity for styling.
     */
    override fun getImageViewWithDrawable(): List<Pair<ImageView, Int>> {
        return arrayListOf<Pair<ImageView, Int>>().apply {}
    }

    /**
     * An open drawer is closed first. With one entry left, the activity finishes instead of
     * popping to an empty container. Otherwise, if the student classwork screen is being left, the
     * course-work icon is shown again before the normal pop.
     */
    override fun onBackPressed() {
        when {
                drawerLayout.isDrawerOpen(GravityCompat.START) -> closeDrawer()
                supportFragmentManager.backStackEntryCount == 1-> finish()
                else -> {
                    if(getCurrentScreenName().equals(GCStudentClassworkFragment().javaClass.simpleName))
                     showCourseWorkMenu()
                     super.onBackPressed()
                }

        }
    }

    /** Hide Navigation And Drawer.*/
    private fun hideNavigationAndDrawer() {
        // Hides both toolbar buttons and the drawer and locks the drawer closed, so swiping cannot
        // open it on the login screen.
        navigationIcon.visibility = View.GONE
        backIcon.visibility = View.GONE
        navigationListView.visibility = View.GONE
        findViewById<NavigationView>(R.id.nav_view).visibility = View.GONE
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**Show Navigation And Drawer.*/
    fun showNavigationAndDrawer() {
        navigationIcon.visibility = View.VISIBLE
        backIcon.visibility = View.VISIBLE
        navigationListView.visibility = View.VISIBLE
        findViewById<NavigationView>(R.id.nav_view).visibility = View.VISIBLE
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /** Pop back to the class list.*/
    private fun popAllFragments()  = supportFragmentManager.popBackStack(GCCourseListFragment().javaClass.simpleName,0)

    /**Service Api Response.*/
    fun getPageResponse(): GCPageResponse?  = pageResponse



    /**
     * Drive and file both open the system file picker. The new-document types create an empty
     * Drive file of the matching type. Photo and video capture ask for permissions first.
     */
    override fun onAttachmentSelect(type: GCAttachementListAdapter.AttachmentType) {
        when(type){
            GCAttachementListAdapter.AttachmentType.DRIVE -> handleAttachmentFile()
            GCAttachementListAdapter.AttachmentType.TAKE_PHOTO -> handleAttachmentCaptureImage()
            GCAttachementListAdapter.AttachmentType.RECORD_VIDEO -> handleAttachmentCaptureVideo()
            GCAttachementListAdapter.AttachmentType.FILE -> handleAttachmentFile()
            GCAttachementListAdapter.AttachmentType.NEW_DOCS -> handleNewDocCreation()
            GCAttachementListAdapter.AttachmentType.NEW_SLIDES -> handleNewSlideCreation()
            GCAttachementListAdapter.AttachmentType.NEW_SHEETS -> handleNewSheetCreation()
            GCAttachementListAdapter.AttachmentType.LINK -> handleLinkAttachment()
            GCAttachementListAdapter.AttachmentType.NEW_PDF -> handlePdfCreation()

        }
        // The bottom sheet is dismissed after the chosen action has started, whatever the type;
        // a sheet restored after the activity was recreated is found by its tag.
        (attachmentListFragment ?: supportFragmentManager.findFragmentByTag(GCAttachmentBottomListFragment::class.java.simpleName) as? GCAttachmentBottomListFragment)?.dismiss()
    }

    /**
     * A metadata-only upload with no media part. The result arrives through the Drive response
     * observer like any other upload, and the name carries a UriUtils timestamp suffix.
     */
    private fun handleNewSheetCreation() {
        showPageLoader()
        File().apply {
            name = "Sheet_"+UriUtils.getTimeStamp()
            mimeType = DriveMimeType.SPREADSHEET
            provideViewModel().uploadMediaOnDrive(fileMetadata = this, multimediaPart = null)
            }
    }

    private fun handleNewSlideCreation() {
        showPageLoader()
        File().apply {
            name = "Slide_"+UriUtils.getTimeStamp()
            mimeType = DriveMimeType.PPT
            provideViewModel().uploadMediaOnDrive(fileMetadata = this, multimediaPart = null)
        }

    }

    private fun handleNewDocCreation() {
        showPageLoader()
        File().apply {
            name = "Document_"+UriUtils.getTimeStamp()
            mimeType = DriveMimeType.DOCUMENT
            provideViewModel().uploadMediaOnDrive(fileMetadata = this, multimediaPart = null)
        }

    }
    /**
     * Follows the same pattern as the other new-file handlers, with a Pdf_ name and
     * DriveMimeType.DRAWING as the type.
     */
    private fun handlePdfCreation() {
        showPageLoader()
        File().apply {
            name = "Pdf_"+UriUtils.getTimeStamp()
            mimeType = DriveMimeType.DRAWING
            provideViewModel().uploadMediaOnDrive(fileMetadata = this, multimediaPart = null)
        }

    }

    /**
     * The chosen content comes back in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    private fun handleAttachmentFile() {
        val mimeTypes = arrayOf("*/*");
        val i = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(i, FILE_CHOOSER_REQUEST_CODE)
    }

    private fun handleLinkAttachment() {
        // The dialog reports the entered URL to this activity's addLink.
        GCLinkAddFragment().let{
            it.setILinkListener(this@GoogleClassroomHomeActivity)
            it.show(supportFragmentManager,GCLinkAddFragment().javaClass.name)
        }
    }

    private fun handleAttachmentCaptureVideo() {
        // Camera and storage are requested together. On denial, a dialog names the first missing
        // permission, checking camera before storage.
        this.askCompactPermissions(permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionResult = object : PermissionResult{
            override fun permissionGranted() {
                recordVideo()

            }

            override fun permissionDenied() {
                if(!isPermissionGranted(context = context,permission = Manifest.permission.CAMERA)){
                    showInfoDialog(context, message = "Camera permission is required ",title = pageResponse.provideLanguage.provideAppName, buttonText = "OK")
                }else if(!isPermissionGranted(context = context,permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showInfoDialog(context, message = "Storage permission is required ", title = pageResponse.provideLanguage.provideAppName,buttonText =  "OK")
                }
            }

            override fun permissionForeverDenied() {

                showInfoDialog(context,title = pageResponse.provideLanguage.provideAppName, message = "Camera and Storage permission are required." + "Please go to settings and enable it.",buttonText =  "OK")
            }

        })
    }

    /**
     * Uses the same permission handling as video capture, then calls takePicture.
     */
    private fun handleAttachmentCaptureImage() {
        this.askCompactPermissions(permissions = arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionResult = object : PermissionResult{
            override fun permissionGranted() {
                takePicture()
            }

            override fun permissionDenied() {
                if(!isPermissionGranted(context = context,permission = Manifest.permission.CAMERA)){
                    showInfoDialog(context, message = "Camera permission is required ",title = pageResponse.provideLanguage.provideAppName, buttonText = "OK")
                }else if(!isPermissionGranted(context = context,permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showInfoDialog(context, message = "Storage permission is required ",title = pageResponse.provideLanguage.provideAppName, buttonText = "OK")
                }
            }

            override fun permissionForeverDenied() {

                showInfoDialog(context, message = "Camera and Storage permission are required." + "Please go to settings and enable it.",
                        title = pageResponse.provideLanguage.provideAppName,buttonText = "OK")
            }

        })
    }

    /**
     * Request codes that onActivityResult matches to route each result.
     */
    private var CAMERA_CAPTURE_REQUEST_CODE = 101
    private var VIDEO_CAPTURE_REQUEST_CODE = 102
    private var FILE_CHOOSER_REQUEST_CODE = 103


    /** camera image capture.*/
    private var mImageCaptureUri: Uri? = null

    /** camera video capture.*/
    private var mVideoRecordUri: Uri? = null
    /**
     * The files the camera apps write to. They are kept so the result handlers can upload them
     * once capture returns.
     */
    private var photoFile: java.io.File? = null
    private var videoFile: java.io.File? = null

    /**
     * Creates the target file, wraps it in a FileProvider URI under the package's "provider"
     * authority so the camera app can write to it, and starts capture. If no camera app exists,
     * the exception is printed and nothing happens.
     */
    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        try {
            videoFile = UriUtils.createVideoFile(this)
            videoFile?.let {
                mVideoRecordUri = FileProvider.getUriForFile(applicationContext, "${applicationContext.packageName}.provider", it)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoRecordUri)
            startActivityForResult(intent, VIDEO_CAPTURE_REQUEST_CODE)

        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }

    }

    /**
     * The still-image counterpart of recordVideo, using CAMERA_CAPTURE_REQUEST_CODE.
     */
    private fun takePicture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            photoFile = UriUtils.createImageFile(this)
            photoFile?.let {
                mImageCaptureUri = FileProvider.getUriForFile(applicationContext, "${applicationContext.packageName}.provider", it)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
            startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE)

        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }

    }

    /**Attachment Bottom Sheet*/
    private var attachmentListFragment: GCAttachmentBottomListFragment? = null

    /**
     * Passes the current screen name and this activity as listener to the sheet. The sheet is kept
     * in a field and tagged with its class name, so onAttachmentSelect can find it to dismiss it.
     */
    fun showAttachmentList() {
        attachmentListFragment = GCAttachmentBottomListFragment.newInstance(getCurrentScreenName(),this)
        attachmentListFragment?.show(supportFragmentManager,GCAttachmentBottomListFragment(this).javaClass.simpleName)

    }

    /**
     * Cancel clicks from the submission list are ignored here.
     */
    override fun onSubmissionCancelClick() {
    }
    /**
     * These accessors hand this activity to fragments and adapters as the listener type each one
     * expects.
     */
    fun getSubmissionSelectListener():GCSubmissionListAdapter.ISubmissionListListener{
        return this;
    }
    val materialListener:GCourseMaterialAdapter.IMaterialListener get(){
        return this
    }

    val announcementAttachmentListener:GCAnnouncementAttachmentAdapter.AnnouncementAttachmentClickListener get(){
        return this
    }

    private fun createRetrofitApi(): GCRetrofitApi =
            GCRetrofitClient().provideGcApi()

    /** Chat is configured when the app has a chat code or a chat support url.*/
    private fun createIsChatConfigured(): Boolean {
        val updateSettings = StaticData.jsonObject?.optJSONObject("updateSettings")
        return !updateSettings?.optString("zopimChatCode").isNullOrEmpty() || !updateSettings?.optString("chatbotSupportUrl").isNullOrEmpty()
    }

    private fun userNameInitializer(): String = "${provideViewModel().getFirstName()} ${provideViewModel().getLastName()}"
    /**
     * Holds the last capture result intent; the capture result handlers set it and
     * getCurrentUploadIntentData reads it back.
     */
    fun setCurrentUploadIntentData(uploadData :Intent?){
        currentUploadIntentData = uploadData
    }

    fun getCurrentUploadIntentData():Intent?{
        return currentUploadIntentData
    }

    private var currentUploadIntentData:Intent? =null

    /** File Choose Result Handler.*/
    private fun handleFileChooserResult(resultData: Intent?) {
        // The copy and the provider query run on a new thread to keep them off the UI thread. The
        // loader helpers use postValue, so they can be called from that thread, while the toast
        // goes through runOnUiThread. The catch covers only creating and starting the thread.
        try {
            showPageLoader()
            val uploadThread = Thread {
                val uri = resultData?.data
                //Check file Authority
                val  isGoogleDriveSync = (uri?.authority).equals("com.google.android.apps.docs.storage")

                // Drive and Photos content URIs take the first branch, for example authority
                // com.google.android.apps.docs.storage. A null URI makes both checks false,
                // because the safe call yields null and null equals neither string.
                val isGooglePhotoData = (uri?.authority).equals("com.google.android.apps.photos.content")
                if(isGoogleDriveSync || isGooglePhotoData ){
                    uri?.let {
                        // provideHackFileFromUri yields a local file for the URI, and that file's
                        // path is what gets uploaded.
                        val pickedFile = provideHackFileFromUri(it,this);
                        val filePath = pickedFile?.path
                        if (!TextUtils.isEmpty(filePath)) {
                            fileMetadata = File()
                            // The provider's display name becomes the Drive file name. If there is
                            // no row or column, the name stays null.
                            val cursor = contentResolver.query(it, null, null, null, null)
                            val nameIndex = cursor?.getColumnIndex(
                                    OpenableColumns.DISPLAY_NAME);
                            cursor?.moveToFirst();
                            val name = nameIndex?.let {
                                cursor?.getString(nameIndex)
                            }
                            fileMetadata.name = name;
                            val mimeType = contentResolver.getType(it)
                            filePath?.let {
                                val toUpload = java.io.File(filePath)
                                // multimediaPart always carries this file; when the provider reports
                                // no MIME type it goes without a content type.
                                mimeType?.let {
                                    multimediaPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse(mimeType), toUpload))
                                } ?: run {
                                    multimediaPart = MultipartBody.Part.create(RequestBody.create(null, toUpload))
                                }
                                provideViewModel().uploadMediaOnDrive(fileMetadata = fileMetadata, multimediaPart = multimediaPart)
                            }
                            cursor?.close();

                        } else
                            runOnUiThread {
                                hidePageLoader()
                                Toast.makeText(this, "Issue with drive file", Toast.LENGTH_LONG).show()
                            }
                    }
                }else
                {
                    // Other sources follow the same steps but mark the metadata as having a
                    // thumbnail. When no file path can be produced, they only hide the loader.
                    val pickedFile = uri?.let { provideHackFileFromUri(it,this) }
                    val filePath = pickedFile?.path
                    val mimeType = uri?.let { contentResolver.getType(it) }

                    fileMetadata = File()
                    val cursor = uri?.let { contentResolver.query(it, null, null, null, null) }
                    val nameIndex = cursor?.getColumnIndex(
                            OpenableColumns.DISPLAY_NAME);
                    cursor?.moveToFirst();
                    val name = nameIndex?.let {
                        cursor?.getString(nameIndex)
                    }
                    fileMetadata.name = name;
                    filePath?.let {
                        val toUpload = java.io.File(filePath)
                        fileMetadata.hasThumbnail = true
                        mimeType?.let {
                            multimediaPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse(mimeType), toUpload))
                        } ?: run {
                            multimediaPart = MultipartBody.Part.create(RequestBody.create(null, toUpload))
                        }
                        provideViewModel().uploadMediaOnDrive(fileMetadata = fileMetadata, multimediaPart = multimediaPart)
                    } ?: runOnUiThread { hidePageLoader() }
                    cursor?.close()
                }

            }
            uploadThread.start()
        } catch (e: Exception) {
                hidePageLoader()

        }
    }
    /** Upload file metadata.*/
    private lateinit var fileMetadata :File
    /**
     * Shared by all upload paths: each handler assigns both fields before calling
     * uploadMediaOnDrive. The retry after a token refresh uses the view model's copies instead.
     */
    private lateinit var multimediaPart : MultipartBody.Part

    /**
     * Uploads the file created in recordVideo as video/mp4 under a timestamp name ending in .mp4.
     * If videoFile is null, as it is after the activity has been recreated, nothing is uploaded
     * and no loader shows.
     */
    private fun handleVideoRecordResult(resultData: Intent?) {
        currentUploadIntentData = resultData
        videoFile?.absolutePath?.let {
            showPageLoader()
            fileMetadata = File()
            fileMetadata.name = CalendarUtils.getFileNameTimeStampName()+".mp4"
            val toUpload = java.io.File(it)
            multimediaPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse("video/mp4"), toUpload))
            provideViewModel().uploadMediaOnDrive(fileMetadata = fileMetadata, multimediaPart = multimediaPart)
        }

    }



    /** Handle Image source capture intent.*/
    private fun handleImageCaptureResult(resultData: Intent?) {
        // Mirrors the video path, but names the file .jpg, sends it as image/jpeg, and sets
        // viewersCanCopyContent.
        currentUploadIntentData = resultData
        photoFile?.absolutePath?.let {
            showPageLoader()
            fileMetadata = File()
            fileMetadata.name = CalendarUtils.getFileNameTimeStampName()+".jpg"
            fileMetadata.viewersCanCopyContent = true
            val toUpload = java.io.File(it)
            multimediaPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse("image/jpeg"), toUpload))
            provideViewModel().uploadMediaOnDrive(fileMetadata = fileMetadata, multimediaPart = multimediaPart)
        }

    }

    /**
     * Drive upload outcomes: on success the message is parsed into a DriveFile. When a token
     * refresh is needed, a refresh of type DRIVE_UPLOAD is requested. Once the token has been
     * refreshed, the view model's stored metadata and media part are uploaded again. Any other failure
     * shows a toast.
     */
    private fun handleDriveLiveDataResult() {
        // The loader is hidden first for every outcome, including the refresh cases that go on to
        // start another request.
        provideViewModel().provideDriveResponseLiveData().observe(this, androidx.lifecycle.Observer {
            hidePageLoader()
              if(it.isSuccess) {
                    it.message?.let {
                        // The success message is the Drive file JSON. getString requires id, name
                        // and mimeType, and the DriveFile keeps only those three.
                        val mainObject = JSONObject(it)
                        val id = mainObject.getString("id")
                        val name = mainObject.getString("name")
                        val mimetype = mainObject.getString("mimeType")
                        val driveFile = DriveFile(null, id, name, null, null, "", "", mimetype, null)
                        handleUploadedFile(driveFile = driveFile)
                    }


              }else{
                  if(it.isTokenRefresh)
                  {
                      provideViewModel().getAccessTokenForDrive(this,GoogleClassroomHomeViewModel.RefreshTokenType.DRIVE_UPLOAD)
                  }
                  else if(it.isTokenRefreshed){
                      provideViewModel().uploadMediaOnDrive(fileMetadata = provideViewModel().fileMetaData, multimediaPart = provideViewModel().multiMediaPartData)
                  }
                  else{
                      showToastL(pageResponse.provideLanguage.returnError(it.message))
                  }
              }
        })
        // Delete results go back to the announcement screen with the saved position. A token
        // refresh requests a DRIVE_DELETE token, and once the token is refreshed the saved item is
        // deleted again.
        provideViewModel().provideAnnouncementDeleteLiveData().observe(this, androidx.lifecycle.Observer {
            hidePageLoader()
            if(it.isSuccess) {
                val model = ClassroomCommonResponseModel()
                model.isSuccess= true
                model.position = attachementDeletePosition
                provideShareAnnouncementViewModel().announcementAttachmentDeletionResponse.postValue(model)
                provideShareAnnouncementViewModel().announcementAttachementUploading.postValue(false)
            }else{
                if(it.isTokenRefresh)
                {
                    provideViewModel().getAccessTokenForDrive(this,GoogleClassroomHomeViewModel.RefreshTokenType.DRIVE_DELETE)
                }
                else if(it.isTokenRefreshed){
                    onAnnouncementAttachmentDeleteClick(attachementMaterialItem,attachementDeletePosition)
                }
                else{
                    showToastL(pageResponse.provideLanguage.returnError(it.message))
                }
            }
        })
    }

    /**
     * Only the announcement and your-work screens have a loader, so on other screens this does
     * nothing. Because it uses postValue, the upload thread can call it.
     */
    private fun hidePageLoader(){
        val screenName =  getCurrentScreenName()
            if(screenName == GCShareAnnouncementFragment().javaClass.simpleName){
                provideShareAnnouncementViewModel().announcementAttachementUploading.postValue(false)
            }else if(screenName == GCYourWorkFragment().javaClass.simpleName){
                provideYourWorkViewModel().provideDataLoading().postValue(false)

            }
    }

    private fun showPageLoader(){
        val screenName =   getCurrentScreenName()
            if(screenName == GCShareAnnouncementFragment().javaClass.simpleName){
                provideShareAnnouncementViewModel().announcementAttachementUploading.postValue(true)
            }else if(screenName == GCYourWorkFragment().javaClass.simpleName){
                provideYourWorkViewModel().provideDataLoading().postValue(true)

            }

    }

    /**
     * The announcement screen receives the file as a material and its loader is hidden. Your-work
     * receives a DRIVE upload carrying the file id over EventBus. Any other screen ignores the
     * file.
     */
    private fun handleUploadedFile(driveFile: DriveFile?){
        getCurrentScreenName()?.let {
            if(it == GCShareAnnouncementFragment().javaClass.simpleName){
                val materialsItem = MaterialsItem(driveFile, null, null, null)
                provideShareAnnouncementViewModel().announcementMaterials.postValue(materialsItem)
               hidePageLoader()
            }else if(getCurrentScreenName() == GCYourWorkFragment().javaClass.simpleName){
                val models = UploadModels()
                models.uploadType =UploadModels.UploadType.DRIVE
                models.uploadParam = driveFile?.id
                EventBus.getDefault().post(models)
            }
        }
    }

    /**
     * Casts the top fragment, so callers must be on the announcement screen or the cast throws.
     */
    private fun provideShareAnnouncementViewModel() = (getCurrentFragment() as GCShareAnnouncementFragment).provideShareAnnouncementViewModel()

    /**
     * The same cast rule applies to the your-work screen.
     */
    private fun provideYourWorkViewModel() = (getCurrentFragment() as GCYourWorkFragment).provideYourWorkViewModel()

    fun refreshToken(){
        provideViewModel().updateAuthToken(this)
    }

    val iStreamDetailListener:GCStreamDetailAdapter.IStreamDetailMaterialListener get(){
        return this
    }

    /**
     * Opens each part of the material. A Drive file opens by its alternateLink, or by a Drive open
     * URL built from its id, falling back to the nested driveFile. A link, a YouTube id and a form
     * then each open their own view, so an item with several parts pushes several screens.
     */
    override fun onMaterialClick(item: MaterialsItem?) {
        if (item == null) return
        val urlBundle = Bundle()
        var driveUrl = ""
        // The elvis branch below runs only when driveFile?.id is null, because this let block
        // returns Unit, never null.
        item.driveFile?.id?.let {
            if (item.driveFile?.alternateLink != null && !TextUtils.isEmpty(item.driveFile?.alternateLink)) {
                urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL, item.driveFile?.alternateLink)
                openLink(item.driveFile?.alternateLink)
            } else {
                driveUrl = "https://drive.google.com/open?id=$it"
                openLink(driveUrl)
            }

        }?:
        item.driveFile?.let {
            it.driveFile?.let {
                if (it.alternateLink != null && !TextUtils.isEmpty(it.alternateLink)) {
                    openLink(it.alternateLink)
                } else {
                    driveUrl = "https://drive.google.com/open?id=${it.id}"
                    openLink(driveUrl)
                }
            }
        }
        item.link?.let {
            // The link URL falls back to driveUrl, which is empty unless the Drive branch above
            // built one.
            openLink(it.url?:driveUrl)
        }
        item.youtubeVideo?.let {
            // The video id is appended to a YouTube watch address; a missing id shows the
            // server-error text.
            it.id?.let {
                (urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL,"https://www.youtube.com/watch?v="+it))
                addFragment((GCViewSubmission.newInstance(urlBundle)))
            } ?: showToastL(pageResponse.provideLanguage.provideServerError)

        }
        item.form?.let {
            it.formUrl?.let {
                urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL,it)
                addFragment((GCViewSubmission.newInstance(urlBundle)))
            } ?: showToastL(pageResponse.provideLanguage.provideServerError)

        }
    }

    /**
     * Pushes a GCViewSubmission screen showing the URL; the catch block repeats the same steps
     * once.
     */
    private fun openLink(url: String?) {
        try {
            val urlBundle = Bundle()
            urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL, url)
            addFragment(GCViewSubmission.newInstance(urlBundle))
        } catch (e: Exception) {
            val urlBundle = Bundle()
            urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL, url)
            addFragment(GCViewSubmission.newInstance(urlBundle))
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick is dropped without further action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_CAPTURE_REQUEST_CODE -> handleImageCaptureResult(data)
                VIDEO_CAPTURE_REQUEST_CODE -> handleVideoRecordResult(data)
                FILE_CHOOSER_REQUEST_CODE -> handleFileChooserResult(data)
            }
        }
    }

    /**
     * A Drive file without an id reports failure for its position at once. A link needs no server
     * call and reports success at once. Both post to the announcement view model, so this must run
     * while that screen is on top.
     */
    override fun onAnnouncementAttachmentDeleteClick(item: MaterialsItem, position: Int) {
        showPageLoader()
        item.driveFile?.let {
            it.id?.let {
                // The item and position are saved before the request because the asynchronous
                // result, and its retry after a token refresh, read them back from these fields.
                attachementMaterialItem = item
                attachementDeletePosition = position
                provideViewModel().deleteDriveFile(fileId = it)
            } ?:kotlin.run {
                val model = ClassroomCommonResponseModel()
                model.isSuccess= false
                model.position = position
                provideShareAnnouncementViewModel().announcementAttachmentDeletionResponse.postValue(model)
                provideShareAnnouncementViewModel().announcementAttachementUploading.postValue(false)
            }
        }
        item.link?.let {
            val model = ClassroomCommonResponseModel()
            model.isSuccess= true
            model.position = position
            provideShareAnnouncementViewModel().announcementAttachmentDeletionResponse.postValue(model)
            provideShareAnnouncementViewModel().announcementAttachementUploading.postValue(false)

        }
    }

    /**
     * A submission row opens alternateLink, or else a Drive URL built from the submitted file's own id. The
     * link URL falls back to driveUrl, which is still empty unless the Drive branch set it.
     */
    override fun onSubmissionRowClick(item: AttachmentsItem) {
        val urlBundle = Bundle()
        var driveUrl = ""
        item.driveFile?.let {
            it.alternateLink?.let {
                urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL, it)
                addFragment((GCViewSubmission.newInstance(urlBundle)))
            } ?: kotlin.run {
                it.id?.let {
                    driveUrl = "https://drive.google.com/open?id=$it"
                    urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL,driveUrl)
                    addFragment((GCViewSubmission.newInstance(urlBundle)))
                }
            }
        }
        item.link?.let {
            urlBundle.putString(GoogleClassroomAppConstants.VIEW_URL, it.url?:driveUrl)
            addFragment((GCViewSubmission.newInstance(urlBundle)))
        }
    }

    private fun addViewModelListeners(){
        // Admin token results are forwarded over EventBus. A null result is replaced by an empty
        // GcBaseResponse so subscribers still receive an event.
        provideViewModel().provideAdminRefreshTokenResponse().observe(this, androidx.lifecycle.Observer { EventBus.getDefault().post(it ?: GcBaseResponse(null, null, null, 0)) })
    }

    /**
     * Pushes the fragment on top of the current one with the slide animation. The tag and
     * back-stack name are the class's simple name, which getCurrentScreenName and popAllFragments
     * rely on.
     */
    fun<T: Fragment> addFragment(fragment: T) {
         supportFragmentManager.beginTransaction().withSlideAnimation().add(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)
        .addToBackStack(fragment.javaClass.simpleName).commit()
    }

    /**
     * The same as addFragment but without the animation; openClasses uses it for the course list.
     */
    fun<T: Fragment> addDrawerFragment(fragment: T) {
            supportFragmentManager.beginTransaction().add(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)
        .addToBackStack(fragment.javaClass.simpleName).commit()
    }
    /**
     * Extension form for calls made inside a fragment: it uses that fragment's activity's manager
     * but this activity's container id.
     */
    fun<T: GoogleClassroomBaseFragment> GoogleClassroomBaseFragment.addFragment(fragment: T) {
            this.activity?.let {
                it.supportFragmentManager.beginTransaction()
                        .withSlideAnimation()
                        .add(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)
                        .addToBackStack(fragment.javaClass.simpleName).commit()
            }
    }
    /**
     * Replaces the container's fragment but still records a back-stack entry, so back restores the
     * previous fragment.
     */
    fun<T: GoogleClassroomBaseFragment> replaceFragment(fragment: T) {
            supportFragmentManager.beginTransaction()
                    .withSlideAnimation()
                    .replace(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)
        .addToBackStack(fragment.javaClass.simpleName).commit()
    }

    /**
     * Extension form of replaceFragment; nothing happens when the fragment has no activity.
     */
    fun<T: GoogleClassroomBaseFragment> GoogleClassroomBaseFragment.replaceFragment(fragment: T) {
            activity?.supportFragmentManager?.beginTransaction()?.withSlideAnimation()?.
                    replace(binding?.container?.id!!, fragment, fragment.javaClass.simpleName)?.addToBackStack(fragment.javaClass.simpleName)?.commit()
    }

    /**
     * This header image, the toolbar container and the toolbar are handed to the base activity for
     * header styling.
     */
    override fun getHeaderBackgroundImage(): ImageView {
        return headerBg
    }

    override fun getHeaderContainer(): View {
        return toolbarBarContainer
    }

    override fun getToolbarView(): View = toolbar

    /**
     * Builds an inline HTML page that loads the Zendesk widget script keyed by the chat code.
     * Three seconds after load it activates the widget and hides the Loading heading and the
     * widget buttons whose aria-label matches a listed label, then repeats the hiding two seconds
     * later.
     */
    private fun getZopimHtmlData(zopimChatCode: String?,lang:String?): String {
        return "<!DOCTYPE html>\n" +
                " <html lang='en'>\n" +
                "  <head> \n" +
                "  \t<title>Hello, World!</title>\n" +
                "  \t <meta charset='utf-8'/> \n" +
                "\n" +
                "<style>\n" +
                "     #loading {\n" +
                "    position: absolute;\n" +
                "    top: 50%;\n" +
                "    left: 50%;\n" +
                "  }\n" +
                "  </style>\n" +
                "  \n" +
                "  \t<!-- Start of  Zendesk Widget script -->\n" +
                "<script id=\"ze-snippet\" src=\"https://static.zdassets.com/ekr/snippet.js?key=" + zopimChatCode + "\"> </script>\n" +
                "<!-- End of  Zendesk Widget script -->\n" +
                "\n" +
                "\n" +
                "\n" +
                "  \t <script type=\"text/javascript\"> \n" +
                "\n" +
                "\n" +
                "  function mycall(){\n" +
                "  \t \tsetTimeout(function(){\n" +
                "\n" +
                "  \t \t\t\n" +
                "  \t \t\tzE.activate();\n" +
                "\n" +
                "\n" +
                "hideMinimizeIcon();\n" +
                "\n" +
                "\n" +
                "  \t \t\tsetTimeout(function(){\n" +
                "          hideMinimizeIcon();\n" +
                "   \t \t\t},2000);\n" +
                "\n" +
                "  \t \t},3000);\n" +
                "\n" +
                "  \t }\n" +
                "\n" +
                "\n" +
                "\n" +
                "     function hideMinimizeIcon(){\n" +
                " var loadingLabel = document.getElementById(\"loading\");\n" +
                " loading.style.display = \"none\";\n" +
                "      console.log(document.getElementsByTagName(\"iframe\"))\n" +
                "\n" +
                "          var iframe = document.getElementById(\"webWidget\");\n" +
                "           console.log(iframe);\n" +
                "if (iframe) {\n" +
                "   \n" +
                "     var elmnts = iframe.contentWindow.document.getElementsByClassName(\"sc-jDwBTQ sc-fBuWsC kPYhIj sc-jlyJG QyaYx\");\n" +
                "           if(elmnts)\n" +
                "           {\n" +
                "            for (i = 0; i < elmnts.length; i++) { \n" +
                "if(elmnts[i].getAttribute(\"aria-label\")==\"Minimize widget\" || elmnts[i].getAttribute(\"aria-label\")==\"Minimise widget\" || elmnts[i].getAttribute(\"aria-label\")==\"Popout\")\n" +
                "              {\n" +
                "                  elmnts[i].style.display = \"none\";\n" +
                "              } \n" +
                "\n" +
                "}\n" +
                "\n" +
                "           }\n" +
                "        \n" +
                "\n" +
                "\n" +
                "}\n" +
                "     \n" +
                "  \n" +
                "\n" +
                "     }\n" +
                "\n" +
                "  \t</script>\n" +
                "\n" +
                "  \t</head>\n" +
                "  \t <body onload=\"mycall()\"> \n" +
                "\n" +
                "<h2 id=\"loading\">Loading...</h2>  \t \t</body>\n" +
                "  \t \t</html>\n"


    }

}
