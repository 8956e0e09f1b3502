/*
 * Shows HistoryBean.Item entries as rows and passes taps to an OnOperationListener. Each
 * ViewHolder inflates item_history_course, binds its views and applies theme colors once in its
 * constructor, since those don't depend on the item. setData fills the row and picks its action
 * control from item.source.type. Taps on btnHandle go to onItemClick and taps anywhere on the row
 * go to onClick, each with the data position.
 */
package com.eldatia.jjreaxm.app.units.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.units.history.model.HistoryBean;
import com.eldatia.jjreaxm.app.utils.theme.Theme;
import com.eldatia.jjreaxm.app.widget.CircleProgress;

public class HistoryCouresAdapter extends RecyclerArrayAdapter<HistoryBean.Item> {

    /**
     * May stay null; both tap handlers check before calling it.
     */
    private OnOperationListener onOperationListener;

    public HistoryCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onItemClick(int position);

        void onClick(int position);
    }

    class ViewHolder extends BaseViewHolder<HistoryBean.Item> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.btn_handle)
        LinearLayout btnHandle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_course);
            ButterKnife.bind(this, itemView);

            // Theme colors and the exercise icon are set once per holder and stay on it when it is
            // recycled for other items.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();

            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));

            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
        }

        @Override
        public void setData(HistoryBean.Item item) {
            super.setData(item);

            tvName.setText(item.name);

            // The type badge is hidden when typeName is null or empty.
            tvType.setVisibility(TextUtils.isEmpty(item.typeName()) ? View.GONE : View.VISIBLE);
            tvType.setText(item.typeName());

            // item.source must be non-null here and in the switch below.
            tvItemName.setText(item.source.name);

            tvItemDesc.setVisibility(TextUtils.isEmpty(item.itemDesc()) ? View.GONE : View.VISIBLE);
            tvItemDesc.setText(item.itemDesc());

            // The type must be non-null, because a switch on a null String throws
            // NullPointerException. Every branch sets both controls' visibility, so a recycled row
            // never keeps the control of its previous item.
            switch (item.source.type) {
                case "vod":      //点播
                case "live":     //直播
                case "voice":     //音频
                    btnPlay.setVisibility(View.VISIBLE);
                    btnExercise.setVisibility(View.GONE);
                    break;
                // The ring shows exercise out of question_number; for "20" and 5 it shows 5 of 20.
                // A non-numeric question_number throws NumberFormatException.
                case "practice":    //练习
                    //均显示练习按钮
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.VISIBLE);
                    progressExercise.setMax(Integer.parseInt(item.source.question_number));
                    progressExercise.setProgress(item.source.exercise);

                    break;
                // Unknown types show neither control.
                default:
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.GONE);
                    break;
            }

            // The handle tap goes to onItemClick, not onClick; listeners are replaced on every
            // bind and read the position at tap time.
            btnHandle.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(getDataPosition());
                }
            });

            // The row tap goes to onClick with the same data position.
            this.itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
        }
    }
}
