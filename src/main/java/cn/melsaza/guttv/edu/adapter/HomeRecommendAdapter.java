/*
 * Builds the home recommendation feed, where each entry's getType value picks one of seven row
 * layouts. Type 1 is a plain title row. Types 2 to 4 hold a horizontal nested list backed by
 * HomeRecommendHAdapter. Types 5 to 7 hold a grid with 2, 3 or 5 columns backed by
 * HomeRecommendGAdapter. Every nested adapter receives the same ClickHomeRecommendListener and the
 * row's position, so item clicks can be reported with both the row index and the item index.
 * Layout managers and nested adapters are rebuilt on each bind, so a recycled holder always shows
 * the entry it was last bound to.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.listener.ClickHomeRecommendListener;

import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter {
    private String TAG = "HomeRecommendAdapter";
    private Context mContext;
    private List<HomeRecommendData.RemdListBean.RemmendListBean> recommendList;
    /**
     * Handed unchanged to each nested adapter; this adapter sets no click handlers of its own.
     */
    private ClickHomeRecommendListener listener;


    public HomeRecommendAdapter(Context context, List<HomeRecommendData.RemdListBean.RemmendListBean> list,
                                ClickHomeRecommendListener listener) {
        mContext = context;
        recommendList = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the entry's type returned by getItemViewType, so these branches map types 1
        // to 7 onto holders A, B, C, D, E, F and Q in that order.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_a, parent, false);
            return new AViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_b, parent, false);
            return new BViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_c, parent, false);
            return new CViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_d, parent, false);
            return new DViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_e, parent, false);
            return new EViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_f, parent, false);
            return new FViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_q, parent, false);
            return new QViewHolder(view);
        }
        // Any type outside 1 to 7 falls back to the C layout and holder, so such rows get a plain
        // horizontal nested list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_c, parent, false);
        return new CViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The bean is fetched once per bind and passed whole to the nested adapter, which reads
        // its type and content list.
        HomeRecommendData.RemdListBean.RemmendListBean bean = recommendList.get(position);

        if (holder instanceof AViewHolder) {
            ((AViewHolder) holder).tvTitle.setText(bean.getName());
        } else if (holder instanceof BViewHolder) {
            BViewHolder bHolder = (BViewHolder) holder;
            // A fresh horizontal layout manager is built on each bind because this holder may have
            // shown another entry before.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if the
            // RecyclerView already has an OnFlingListener. A recycled B holder still has one from
            // its previous snap helper, so clearing it first lets the new helper attach.
            bHolder.recyclerView.setOnFlingListener(null);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(bHolder.recyclerView);
            bHolder.recyclerView.setLayoutManager(manager);
            // Without an item animator, swapping in the new nested adapter shows no change
            // animations.
            bHolder.recyclerView.setItemAnimator(null);

            // position becomes the nested adapter's group index, which is reported back with each
            // item click.
            HomeRecommendHAdapter hAdapter = new HomeRecommendHAdapter(mContext, bean, listener, position);
            bHolder.recyclerView.setAdapter(hAdapter);

        } else if (holder instanceof CViewHolder) {
            CViewHolder cHolder = (CViewHolder) holder;
            // C and D rows get the same horizontal list as B but without a snap helper.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            cHolder.recyclerView.setLayoutManager(manager);
            cHolder.recyclerView.setItemAnimator(null);
            HomeRecommendHAdapter hAdapter = new HomeRecommendHAdapter(mContext, bean, listener, position);
            cHolder.recyclerView.setAdapter(hAdapter);

        } else if (holder instanceof DViewHolder) {
            DViewHolder dHolder = (DViewHolder) holder;
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            dHolder.recyclerView.setLayoutManager(manager);
            dHolder.recyclerView.setItemAnimator(null);
            HomeRecommendHAdapter hAdapter = new HomeRecommendHAdapter(mContext, bean, listener, position);
            dHolder.recyclerView.setAdapter(hAdapter);

        } else if (holder instanceof EViewHolder) {
            EViewHolder eHolder = (EViewHolder) holder;
            // Two columns for type 5, while F uses 3 and Q uses 5. HomeRecommendGAdapter picks a
            // matching item layout from the same type value.
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            eHolder.recyclerView.setLayoutManager(manager);
            eHolder.recyclerView.setItemAnimator(null);

            HomeRecommendGAdapter gAdapter = new HomeRecommendGAdapter(mContext, bean, listener, position);
            eHolder.recyclerView.setAdapter(gAdapter);

        } else if (holder instanceof FViewHolder) {
            FViewHolder fHolder = (FViewHolder) holder;
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            fHolder.recyclerView.setLayoutManager(manager);
            fHolder.recyclerView.setItemAnimator(null);

            HomeRecommendGAdapter gAdapter = new HomeRecommendGAdapter(mContext, bean, listener, position);
            fHolder.recyclerView.setAdapter(gAdapter);

        } else if (holder instanceof QViewHolder) {
            QViewHolder qHolder = (QViewHolder) holder;
            GridLayoutManager manager = new GridLayoutManager(mContext, 5);
            qHolder.recyclerView.setLayoutManager(manager);
            qHolder.recyclerView.setItemAnimator(null);

            HomeRecommendGAdapter gAdapter = new HomeRecommendGAdapter(mContext, bean, listener, position);
            qHolder.recyclerView.setAdapter(gAdapter);

        }
    }

    @Override
    public int getItemCount() {
        return recommendList != null ? recommendList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The entry's type is used directly as the view type, so only rows of equal type share
        // recycled holders.
        return recommendList.get(position).getType();
    }


    /**
     * Title-only row used for type 1; it has no nested list.
     */
    public class AViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public AViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the nested horizontal list for type 2 rows; snapping is attached at bind time.
     */
    public class BViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public BViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public class CViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public CViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public class DViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public DViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Grid holders for types 5, 6 and 7 share the same structure and differ only in layout and
     * column count.
     */
    public class EViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public EViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public class FViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public FViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public class QViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public QViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

}
