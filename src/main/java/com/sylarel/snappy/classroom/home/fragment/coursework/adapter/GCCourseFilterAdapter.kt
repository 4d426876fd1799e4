/*
 * Shows a fixed four-row filter list and reports the chosen filter's key to the listener. Rows are
 * built once from the GCConstants filter values and never change. Each bind sets the row's text,
 * its menu text colour from pageResponse and its tap handler.
 */
package com.sylarel.snappy.classroom.home.fragment.coursework.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylarel.snappy.appsheet.extensions.clickWithDebounce
import com.sylarel.snappy.appsheet.extensions.getColor
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse
import com.sylarel.snappy.classroom.home.fragment.coursework.model.CourseWorkFilterModel
import com.sylarel.snappy.classroom.util.GCConstants
import com.sylarel.snappy.databinding.GcCourseFilterRowBinding

/**
 * The rows of the my-classwork filter sheet: All, Assigned, Returned and Missing. A tap reports the
 * row's key, one of the GCConstants FILTER_ values.
 */
class GCCourseFilterAdapter(val filterClickListener: ICourseFilterClickListener, val pageResponse: GCPageResponse) :
    RecyclerView.Adapter<GCCourseFilterAdapter.CourseFilterHolder>() {

    /**
     * Each constant serves as both key and display value, so the row shows the constant itself and
     * the key reported equals it.
     */
    private val filters = listOf(
        GCConstants.FILTER_ALL,
        GCConstants.FILTER_ASSIGNED,
        GCConstants.FILTER_RETURNED,
        GCConstants.FILTER_MISSING
    ).map { CourseWorkFilterModel(it, it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseFilterHolder {
        return CourseFilterHolder(GcCourseFilterRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CourseFilterHolder, position: Int) {
        holder.bindItem(filters[position])
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    inner class CourseFilterHolder(val binding: GcCourseFilterRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(filter: CourseWorkFilterModel) {
            binding.filterName.text = filter.provideValue
            binding.filterName.setTextColor(pageResponse.provideStyle.provideMenuTextColor.getColor())
            // Registered through clickWithDebounce rather than a plain click listener. It is
            // replaced on each bind, so a recycled row reports its current filter.
            binding.filterName.clickWithDebounce {
                filterClickListener.onCourseFilterClick(filter.provideKey)
            }
        }
    }

    /**
     * Receives one of the four GCConstants filter values.
     */
    interface ICourseFilterClickListener {
        fun onCourseFilterClick(filter: String)
    }
}
