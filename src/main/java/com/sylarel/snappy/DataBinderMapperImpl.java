/*
 * Turns an inflated view into the binding object of the layout it came from, using the layout's
 * resource id. Callers pass the view and the id together, and the id alone picks the binding
 * class. An id with no binding ends in an exception, never in a null.
 */
package com.sylarel.snappy;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sylarel.snappy.databinding.GoogleClassRoomMainActivityLayoutBinding;
import com.sylarel.snappy.databinding.GcFragmentGoogleLoginClasroomBinding;
import com.sylarel.snappy.databinding.GCCourseListFragmentLayoutBinding;
import com.sylarel.snappy.databinding.JoinClassroomBinding;
import com.sylarel.snappy.databinding.GcStreamRowBinding;
import com.sylarel.snappy.databinding.GcFragmentAttachementListDialogBinding;
import com.sylarel.snappy.databinding.GcFragmentInvitationListBinding;
import com.sylarel.snappy.databinding.GoogleClassStudentRowBinding;
import com.sylarel.snappy.databinding.GoogleClassTeacherRowBinding;
import com.sylarel.snappy.databinding.PreDetailedAnalysisTopResultBinding;
import com.sylarel.snappy.databinding.PreDetailedAnalysisBottomResultBinding;
import com.sylarel.snappy.databinding.LeaderBoardEmptyLayoutBinding;
import com.sylarel.snappy.databinding.GcCourseworkRowViewBinding;
import com.sylarel.snappy.databinding.GCCourseWorkFilterDialogBinding;

/** Maps a layout id to its binding class, as data binding's generated mapper does. */
public final class DataBinderMapperImpl {
    /**
     * Private and empty: the class holds only the static lookup and is never instantiated.
     */
    private DataBinderMapperImpl() {
    }

    /**
     * Example: getDataBinder(row, R.layout.gc_stream_row) returns GcStreamRowBinding.bind(row).
     * Each case pairs one layout id with one binding class, so a new bound layout needs its own
     * case here or it falls to the default.
     */
    public static ViewDataBinding getDataBinder(View view, int layoutId) {
        switch (layoutId) {
            case R.layout.gc_activity_google_classroom_main:
                return GoogleClassRoomMainActivityLayoutBinding.bind(view);
            case R.layout.gc_fragment_google_login_clasroom:
                return GcFragmentGoogleLoginClasroomBinding.bind(view);
            case R.layout.gc_course_list_layout:
                return GCCourseListFragmentLayoutBinding.bind(view);
            case R.layout.gc_fragment_join_class:
                return JoinClassroomBinding.bind(view);
            case R.layout.gc_stream_row:
                return GcStreamRowBinding.bind(view);
            case R.layout.gc_fragment_attachement_list_dialog:
                return GcFragmentAttachementListDialogBinding.bind(view);
            case R.layout.gc_fragment_invitation_list:
                return GcFragmentInvitationListBinding.bind(view);
            case R.layout.gc_student_row_view:
                return GoogleClassStudentRowBinding.bind(view);
            case R.layout.gc_teacher_row_view:
                return GoogleClassTeacherRowBinding.bind(view);
            case R.layout.pre_detailed_analysis_top_result:
                return PreDetailedAnalysisTopResultBinding.bind(view);
            case R.layout.pre_detailed_analysis_bottom_result:
                return PreDetailedAnalysisBottomResultBinding.bind(view);
            case R.layout.leader_board_empty_layout:
                return LeaderBoardEmptyLayoutBinding.bind(view);
            case R.layout.gc_coursework_row_view:
                return GcCourseworkRowViewBinding.bind(view);
            case R.layout.gc_fragment_classroom_course_work_filter_dialog:
                return GCCourseWorkFilterDialogBinding.bind(view);
            // An id without a case throws IllegalArgumentException naming the layout. If the id is
            // no resource at all, getResourceName throws Resources.NotFoundException first, so
            // that exception surfaces instead.
            default:
                throw new IllegalArgumentException("No binding for layout " + view.getResources().getResourceName(layoutId));
        }
    }
}
