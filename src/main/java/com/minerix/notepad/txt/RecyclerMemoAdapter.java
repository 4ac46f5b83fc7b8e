/*
 * Binds memo entries to RecyclerView rows and runs a multi-select mode over them. Each row gets a
 * background that swaps on the activated state. In normal mode a tap opens the memo through
 * MainActivity. A long press turns select mode on and marks the row, and further taps toggle rows
 * in and out. Removing the last one turns select mode off. selectedItemArrayList and selectedCount
 * move together; other code reads them through the getters and clears both with
 * setSelectModeFalse. Preview line settings are read once, when the adapter is built.
 */
package com.minerix.notepad.txt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Needed because resetMemberArrayList refreshes the whole list instead of single items.
 */
@SuppressLint("NotifyDataSetChanged")
public class RecyclerMemoAdapter extends RecyclerView.Adapter<RecyclerMemoViewHolder> {

    private final Context mContext;
    /**
     * A null list becomes empty only in the constructor; resetMemberArrayList stores its argument
     * as given.
     */
    private ArrayList<FileInformationHolder> mArrayList;
    private final SharedPreferences preferences;
    private final boolean previewLineSame;
    private final int previewLines;
    private boolean selectMode;
    private int selectedCount;
    /**
     * Holds the same objects as mArrayList; contains and remove match by reference, because
     * FileInformationHolder keeps Object equality.
     */
    private final ArrayList<FileInformationHolder> selectedItemArrayList;


    RecyclerMemoAdapter(Context context, ArrayList<FileInformationHolder> arrayList){
        mContext = context;
        mArrayList = (arrayList == null) ? new ArrayList<>() : arrayList;
        selectMode = false;
        selectedCount = 0;
        selectedItemArrayList = new ArrayList<>();
        preferences = context.getSharedPreferences(Constants.Preference, Context.MODE_PRIVATE);
        // With no saved values, previews use 2 lines, all the same height.
        previewLines = preferences.getInt(Constants.PreviewLines, 2);
        previewLineSame = preferences.getBoolean(Constants.PreviewLineHeightSame, true);
    }

    @NonNull
    @Override
    public RecyclerMemoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.memo_recycler_content, parent, false);
        // Both backgrounds share the same stroke and corner radius and differ only in fill color,
        // which depends on the theme.
        GradientDrawable selectedViewBackground = new GradientDrawable();
        // default SELECTED_THEME = 0
        // 0: white
        // 1: dark
        // other: custom color
        selectedViewBackground.setStroke((int)(mContext.getResources().getDimension(R.dimen.standard_1)), mContext.getResources().getColor(R.color.grey));
        selectedViewBackground.setCornerRadius(mContext.getResources().getDimension(R.dimen.standard_10));
        GradientDrawable notSelectedViewBackground = new GradientDrawable();
        notSelectedViewBackground.setStroke((int)(mContext.getResources().getDimension(R.dimen.standard_1)), mContext.getResources().getColor(R.color.grey));
        notSelectedViewBackground.setCornerRadius(mContext.getResources().getDimension(R.dimen.standard_10));
        int theme = preferences.getInt(Constants.SELECTED_THEME, Constants.THEME_LIGHT);
        switch(theme){
            case Constants.THEME_LIGHT:
                selectedViewBackground.setColor(mContext.getResources().getColor(R.color.mediumGray));
                notSelectedViewBackground.setColor(Color.WHITE);
                break;
            case Constants.THEME_DARK:
                selectedViewBackground.setColor(mContext.getResources().getColor(R.color.themeDarkSelectedColor));
                notSelectedViewBackground.setColor(mContext.getResources().getColor(R.color.themeDarkNotSelectedColor));
                break;
            default:
                // The mask drops the saved color's alpha and keeps only RGB, then puts a fixed
                // alpha in front: 0xFF1E90FF becomes "#551E90FF", and the default black becomes
                // "#55000000".
                @SuppressLint("DefaultLocale") String selectedAlpha55 = String.format("#55%06X", (0xFFFFFF & preferences.getInt(Constants.CUSTOM_THEME_COLOR, Color.BLACK)));
                @SuppressLint("DefaultLocale") String notSelectedAlpha11 = String.format("#11%06X", (0xFFFFFF & preferences.getInt(Constants.CUSTOM_THEME_COLOR, Color.BLACK)));
                selectedViewBackground.setColor(Color.parseColor(selectedAlpha55));
                notSelectedViewBackground.setColor(Color.parseColor(notSelectedAlpha11));
                break;
        }
        // Shows the selected fill when the row is activated, which onBindViewHolder sets from the
        // selection list.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, selectedViewBackground);
        stateListDrawable.addState(new int[]{-android.R.attr.state_activated}, notSelectedViewBackground);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout_memo_parent);
        relativeLayout.setBackground(stateListDrawable);
        return new RecyclerMemoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerMemoViewHolder holder, int position) {
        holder.textViewContent.setText(mArrayList.get(position).fileContent);

        int lineCount = mArrayList.get(position).lines;
        // Same-height mode always uses previewLines, padding short memos. Otherwise the row takes
        // the smaller of the two: with previewLines 2, a 1-line memo shows 1 line and a 5-line
        // memo shows 2.
        if(previewLineSame){
            holder.textViewContent.setLines(previewLines);
        }else{
            if(lineCount < previewLines){
                holder.textViewContent.setLines(lineCount);
            }else{
                holder.textViewContent.setLines(previewLines);
            }
        }

        holder.textViewTime.setText(mArrayList.get(position).fileTime);
        // Set on every bind so a recycled view never keeps another row's highlight.
        holder.relativeLayout.setActivated(selectedItemArrayList.contains(mArrayList.get(position)));
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not taken from bind, because rows can move;
            // NO_POSITION means the row is leaving or waiting for layout.
            int adapterPosition = holder.getBindingAdapterPosition();
            if(adapterPosition == RecyclerView.NO_POSITION){
                return;
            }
            if(selectMode){
                if(selectedItemArrayList.contains(mArrayList.get(adapterPosition))){
                    selectedItemArrayList.remove(mArrayList.get(adapterPosition));
                    selectedCount--;
                    // Removing the last selected row ends select mode, so the next tap opens a
                    // memo again.
                    if(selectedCount == 0){
                        selectMode = false;
                    }
                }else{
                    selectedItemArrayList.add(mArrayList.get(adapterPosition));
                    selectedCount++;
                }
                // Rebinds this row so its activated background follows the change.
                notifyItemChanged(adapterPosition);
            }else{
                ((MainActivity) mContext).setEditText(mArrayList.get(adapterPosition));
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if(adapterPosition == RecyclerView.NO_POSITION){
                return false;
            }
            // Select mode turns on even when the pressed row was already selected.
            selectMode = true;
            // an item already selected is not added a second time
            if(!selectedItemArrayList.contains(mArrayList.get(adapterPosition))){
                selectedItemArrayList.add(mArrayList.get(adapterPosition));
                selectedCount++;
            }
            notifyItemChanged(adapterPosition);
            // Returning true consumes the long press, so no click is sent after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    boolean getSelectMode(){
        return selectMode;
    }

    void setSelectModeFalse(){
        if(selectedItemArrayList != null){
            selectedItemArrayList.clear();
        }
        selectedCount = 0;
        selectMode = false;
    }

    /**
     * Leaves the selection untouched; old entries that are not in the new list no longer match any
     * row.
     */
    void resetMemberArrayList(ArrayList<FileInformationHolder> arrayList){
        mArrayList = arrayList;
        this.notifyDataSetChanged();
    }

    int getSelectedCount(){
        return  selectedCount;
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass selectedCount.
     */
    ArrayList<FileInformationHolder> getSelectedItemArrayList(){
        return selectedItemArrayList;
    }

}
