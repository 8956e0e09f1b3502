/*
 * Shows NotesBean items as rows built from item_my_notes and reports delete and row taps to one
 * OnOperateListener. Each ViewHolder styles its question-title background and delete icon from the
 * theme once, when created; setData then fills avatar, name, time, content and question for the
 * bound item. Taps do nothing while no listener is set. The listener can be replaced at any time,
 * since it is read when a tap happens.
 */
package com.eldatia.jjreaxm.app.units.notes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.units.notes.model.NotesBean;
import com.eldatia.jjreaxm.app.utils.ImageLoad;
import com.eldatia.jjreaxm.app.utils.theme.Theme;
import com.eldatia.jjreaxm.app.utils.theme.ThemeShapeUtils;

public class NotesAdapter extends RecyclerArrayAdapter<NotesBean> {
    /**
     * Shared by all rows; may be null.
     */
    private OnOperateListener onOperateListener;

    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<NotesBean> {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_delete_ico)
        ImageView ivDeleteIco;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.linear_delete)
        LinearLayout linearDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_question_title)
        TextView tvQuestionTitle;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_notes);
            // Must come before the theming lines, which use the fields it fills.
            ButterKnife.bind(this, itemView);
            tvQuestionTitle.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),
                    5, Theme.instance().color(R.color.backgroundGray)));
            ivDeleteIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_item_delete));
        }

        @Override
        public void setData(NotesBean data) {
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            tvTime.setText(data.addtime);
            tvContent.setText(data.content);
            tvQuestionTitle.setText(data.question);
            // Listeners are reattached on every bind; getDataPosition runs at tap time, so the
            // index reported is the row's current data position.
            linearDelete.setOnClickListener(v -> {
                if (onOperateListener != null) {
                    onOperateListener.onDelete(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Both callbacks get the tapped row's data position, not the NotesBean itself.
     */
    public interface OnOperateListener {
        void onDelete(int position);

        void onItemClick(int position);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }
}
