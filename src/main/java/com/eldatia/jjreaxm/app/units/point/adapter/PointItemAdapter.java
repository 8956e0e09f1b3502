/*
 * Draws a tree of PointItemBean rows: a row whose child list is non-empty hosts a new level-1
 * PointItemAdapter in its inner RecyclerView, so the same holder code renders every depth. setData
 * fills name, description and exercise progress, shows the exercise button or a lock according to
 * subject access, and sizes the fold marker and dashed connector by level, fold state and whether
 * the row is last. Fold taps flip the item's fold flag and rebind the list. Other taps go to the
 * shared OnOperationListener, or become a purchase request when hasIdentity, isOwn and needShare
 * are all false. hasIdentity reads subject and user data from Pdu.dp on each bind and tap.
 */
package com.eldatia.jjreaxm.app.units.point.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.model.PointItemBean;
import com.eldatia.jjreaxm.app.model.SubjectBean;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;
import com.eldatia.jjreaxm.app.utils.theme.Theme;
import com.eldatia.jjreaxm.app.widget.CircleProgress;
import com.eldatia.jjreaxm.app.widget.DashLineView;

public class PointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {

    /**
     * One listener for the whole tree: setData hands it to each nested adapter it creates.
     */
    private OnOperationListener onOperationListener;
    /**
     * 0 unless set by the three-argument constructor, which nested lists get with 1; it picks
     * title size, marker colour and connector layout.
     */
    private int level;
    /**
     * Subject whose access decides between lock and exercise button and whether taps lead to a
     * purchase; copied down to every nested adapter.
     */
    private String subject_key;
    /**
     * True for a nested list whose parent row is last in its list or sits at top level; lets that
     * list's last leaf end the connector above the dot.
     */
    private boolean end;

    public void setSubject_key(String subject_key) {
        this.subject_key = subject_key;
    }

    /**
     * Builds a nested list; level and end feed the layout choices in setData.
     */
    public PointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    /**
     * Top-level list: level stays 0 and end stays false.
     */
    public PointItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item, passing the item itself, then rebinds every row, which also
     * recreates the nested adapters from each item's child list.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.img_fold)
        ImageView imgFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.btn_lock)
        ImageView btnLock;
        /**
         * Layout params for the fold button and marker; replaced on every bind, 16dp square for
         * rows with children and 8dp for leaves.
         */
        private RelativeLayout.LayoutParams params;
        /**
         * Adapter for this row's children, made anew on each bind of a row that has any.
         */
        private PointItemAdapter itemAdapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_point_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void setData(PointItemBean data) {
            super.setData(data);
            tvName.setText(data.name);
            tvDesc.setText(data.buildDesc());
            // Ring max is the question total and its progress the exercised count.
            progressExercise.setMax(data.questiontotal);
            progressExercise.setProgress(data.exercise);
            if (data.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }

            // Runs after the needShare choice and sets the same two views, so this outcome is what
            // shows: the exercise button when the subject grants access or the item is free, the
            // lock otherwise.
            if (hasIdentity(subject_key) || data.isFree()) {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            } else {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            }
            // Fold toggles only for items with children; notifyDataSetChanged rebinds all rows so
            // the inner list shows or hides.
            linearFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });
            imgFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });
            // Access, ownership or a share requirement lets the tap through to onItemClick;
            // otherwise it becomes a purchase request carrying the subject's SubjectBean.
            itemView.setOnClickListener(v -> {
                if (hasIdentity(subject_key) || data.isOwn() || data.needShare()) {
                    if (onOperationListener != null) {
                        onOperationListener.onItemClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(getSubjectBean(subject_key));
                    }
                }
            });
            // Same rule as the row tap, delivered to onExrciseClick.
            btnExercise.setOnClickListener(v -> {
                if (hasIdentity(subject_key) || data.isOwn() || data.needShare()) {
                    if (onOperationListener != null) {
                        onOperationListener.onExrciseClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(getSubjectBean(subject_key));
                    }
                }
            });
            // Holders are reused, so visibility and the connector's BELOW and ABOVE rules are
            // reset here before the branches below add their own; the border shows only at top
            // level.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(PointItemAdapter.this.level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (data.child != null && data.child.size() > 0) {//数据集合不空
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // Example: in a top-level list every row passes end true; in a nested list of
                // three rows only the row at position 2 does, since 2 + 1 equals the count.
                itemAdapter = new PointItemAdapter(getContext(), 1, (getDataPosition() + 1) == getCount() || PointItemAdapter.this.level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                itemAdapter.setSubject_key(subject_key);
                itemAdapter.setOnOperationListener(onOperationListener);
                // Nested row with children: 15sp title and grey b3 marker; the connector stops
                // above the marker only when the row is folded and last in its list.
                if (level != 0) {
                    tvName.setTextSize(15);
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 16), DisplayUtil.dip2px(getContext(), 16));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    imgFold.setLayoutParams(params);
                    imgFold.setColorFilter(Theme.instance().color(R.color.b3));
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8f);
                    if (data.fold && (getCount() - 1 == getDataPosition())) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.img_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level row with children: 16sp title, primary-coloured marker, and the
                    // connector placed below the marker.
                    tvName.setTextSize(16);
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 16), DisplayUtil.dip2px(getContext(), 16));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    imgFold.setLayoutParams(params);
                    imgFold.setColorFilter(Theme.instance().color(R.color.primary));
                    btnFold.setTextSize(11f);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.img_fold);
                }
                // Folded: top-level rows hide the connector and nested rows keep it; the button
                // becomes a filled plus and the marker the expand icon.
                if (data.fold) {//不显示
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                    imgFold.setImageBitmap(Theme.instance().icon(R.drawable.ic_expend));
                } else {//显示
                    // Expanded: connector shown, outlined button with a dash, and the shrink icon.
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1).setShapeSolidColor(Theme.instance().color(R.color.white)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                    imgFold.setImageBitmap(Theme.instance().icon(R.drawable.ic_shrink));
                }
            } else {//数据集合为空
                // Leaf row: 14sp title and an 8dp b3 dot. Nested leaves show the connector, cut
                // above the dot only for the last row of a list built with end true; top-level
                // leaves hide it.
                tvName.setTextSize(14);
                if (level != 0) {
                    viewLine.setVisibility(View.VISIBLE);
                    if ((getCount() - 1 == getDataPosition()) && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.img_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 8), DisplayUtil.dip2px(getContext(), 8));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                imgFold.setLayoutParams(params);
                imgFold.setImageResource(R.drawable.shape_point_bg);
                imgFold.setColorFilter(Theme.instance().color(R.color.b3));
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }

    /**
     * Reads the object under p.subject. followed by subject_key and converts it with fastjson;
     * each access check and purchase tap reads it afresh.
     */
    public SubjectBean getSubjectBean(String subject_key) {
        return Pdu.dp.getJsonObject("p.subject." + subject_key).toJavaObject(SubjectBean.class);
    }

    /**
     * Access holds unless usability is product with a non-empty associated_no; in that case some
     * p.user.virtual_goods.subject entry must have that key. Example: associated_no A1 with
     * entries keyed B2 and A1 gives true; a missing array or no match gives false.
     */
    public boolean hasIdentity(String subject_key) {
        SubjectBean subjectBean = getSubjectBean(subject_key);
        if ("product".equals(subjectBean.usability) && !TextUtils.isEmpty(subjectBean.associated_no)) {
            boolean hasOwn = false;
            JSONArray virtual_goods = Pdu.dp.getJsonArray("p.user.virtual_goods.subject");
            if (virtual_goods != null) {
                for (int i = 0; i < virtual_goods.size(); i++) {
                    JSONObject own = virtual_goods.getJSONObject(i);
                    if (TextUtils.equals(own.getString("key"), subjectBean.associated_no)) hasOwn = true;
                }
            }
            return hasOwn;
        } else {
            return true;
        }
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callbacks for a row tap, an exercise tap, and buying the subject when access is missing.
     */
    public interface OnOperationListener {
        void onExrciseClick(PointItemBean pointItemBean);

        void onItemClick(PointItemBean pointItemBean);

        void onPointBuy(SubjectBean subjectBean);
    }
}
