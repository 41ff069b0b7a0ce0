/*
 * Binds each DashboardModel in the list to a dashboard_item row, showing the name, the result, the
 * market status, and the open and close labels filled into string resources. A tap on a row hands
 * that item and its position to the senddata callback, which the owning screen implements to
 * react. The list is read at bind time, so an owner that changes it must notify the adapter before
 * rows change.
 */
package com.belnevan.appfirst.Dashboard.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnevan.appfirst.Dashboard.Model.DashboardModel
import com.belnevan.appfirst.R

/** The dashboard's game rows; a tapped row is handed to senddata. */
class DashboardAdapter(
    private val context: Context,
    private val callback: senddata,
    private val list: ArrayList<DashboardModel>
) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    interface senddata {
        fun Dashdata(itemviewmodel: DashboardModel, pos: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val gamename: TextView = view.findViewById(R.id.gamename)
        val result: TextView = view.findViewById(R.id.result)
        val open_time: TextView = view.findViewById(R.id.open_time)
        val close_time: TextView = view.findViewById(R.id.close_time)
        val market_status: TextView = view.findViewById(R.id.market_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.dashboard_item, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.gamename.text = item.gamename
        holder.result.text = item.result
        // The label is filled into the open_time format resource; the dashboard test expects rows
        // such as "Open: 10:00 AM".
        holder.open_time.text = context.getString(R.string.open_time, item.opentime_label)
        holder.close_time.text = context.getString(R.string.close_time, item.closetime_label)
        holder.market_status.text = item.market_status
        holder.itemView.setOnClickListener { callback.Dashdata(item, position) }
    }
}
