/*
 * Looks up a memo row's container, content text and time text views once, so each bind only sets
 * text and activated state.
 */
package com.minerix.notepad.txt;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerMemoViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout relativeLayout;
    TextView textViewContent;
    TextView textViewTime;

    // 初始化 viewholder 内部组件
    RecyclerMemoViewHolder(@NonNull View itemView) {
        super(itemView);
        // This is the same container whose background the adapter replaced, so activating it
        // switches the state-list fill.
        relativeLayout = itemView.findViewById(R.id.relativeLayout_memo_parent);
        textViewContent = itemView.findViewById(R.id.textView_memo_content);
        textViewTime = itemView.findViewById(R.id.textView_time);
    }
}
