/*
 * Renders the answer sheet of a finished session as one row per question group. Each row's setData
 * rebuilds a strip of numbered square cells and colours each by TQuestion.isRight. A tapped cell's
 * question is forwarded to the listener set through setOnOperateListener.
 */
package com.eldatia.jjreaxm.app.units.do_exercises.adapter.other;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.units.do_exercises.model.TPConfig;
import com.eldatia.jjreaxm.app.units.do_exercises.model.TQuestion;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;
import com.eldatia.jjreaxm.app.utils.theme.Theme;

/**
 * Answer sheet: one row per question group, one numbered cell per question, coloured by
 * right / wrong.
 */
public class StatisticsSheetAdapter extends RecyclerArrayAdapter<TPConfig.QuestionGroup> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnOperateListener onOperateListener;

    public StatisticsSheetAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        void onItemClick(TQuestion locationQuestion);
    }

    class ViewHolder extends BaseViewHolder<TPConfig.QuestionGroup> {
        private final TextView tvGroupName;
        private final LinearLayout llCells;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_statistics_sheet);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            llCells = itemView.findViewById(R.id.ll_cells);
        }

        @Override
        public void setData(TPConfig.QuestionGroup data) {
            tvGroupName.setText(data.name);
            // Rows are recycled, so the cells of a previous group are removed first.
            llCells.removeAllViews();
            // A group without a question list shows just its name.
            if (data.questions == null)
                return;

            Context context = itemView.getContext();
            // Cell side and margin come from passing 36 and 6 through DisplayUtil.dip2px, so each
            // cell takes its side plus one margin on each edge.
            int size = DisplayUtil.dip2px(context, 36);
            int margin = DisplayUtil.dip2px(context, 6);
            for (int i = 0; i < data.questions.size(); i++) {
                TQuestion question = data.questions.get(i);
                TextView cell = new TextView(context);
                // Numbering restarts at 1 in every group: a group of three shows 1, 2, 3 whatever
                // came before it.
                cell.setText(String.valueOf(i + 1));
                cell.setTag(question.id);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Theme.instance().color(R.color.white));
                // Unanswered questions fail isRight, so they get the error colour like wrong ones.
                // For example, answers A, none and B against A, C and B colour cells 1 and 3
                // primary and cell 2 as an error.
                cell.setBackgroundColor(Theme.instance().color(
                        question.isRight() ? R.color.primary : R.color.exercise_error));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                cell.setLayoutParams(params);
                // Each cell captures its own question, and the listener is read at tap time, so a
                // listener set after binding still receives the taps.
                cell.setOnClickListener(v -> {
                    if (onOperateListener != null)
                        onOperateListener.onItemClick(question);
                });
                llCells.addView(cell);
            }
        }
    }
}
