/*
 * Empty generic RecyclerView adapter base, adding no members to RecyclerView.Adapter.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.a;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
