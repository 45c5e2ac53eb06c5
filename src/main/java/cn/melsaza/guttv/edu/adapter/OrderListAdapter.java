/*
 * Lists orders with title, price and status, and runs a live payment countdown on unpaid orders.
 * Each order has a TimeData entry at the same index in a parallel list, built from the order's
 * preTime when it is added. Every holder is registered as an Observer of a shared countdown
 * center. When the center sends a range of positions, each holder whose last bound position falls
 * inside that range redraws its countdown. Expired orders are recorded by position, and clicks on
 * them show a toast instead of reaching the listener. The listener receives a code string: 1 for a
 * row that is not unpaid, 2 for cancel, and 3 for pay.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.entity.TimeData;
import cn.melsaza.guttv.edu.listener.ClickOrderListListener;
import cn.melsaza.guttv.edu.listener.ICountDownCenter;
import cn.melsaza.guttv.edu.utils.CountDownUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderListData.OrderData> listInfo;
    private Context mContext;
    /**
     * One TimeData per order, aligned by index with listInfo. Binding reads list.get(position), so
     * the two lists must grow and clear together.
     */
    private ArrayList<TimeData> list = new ArrayList<>();
    private ClickOrderListListener mClickOverAllListener;
    /**
     * Positions whose countdown reached zero. bindCountView fills it and the row click handler
     * checks it.
     */
    private ArrayList<Integer> listCancle = new ArrayList<>();

    private ICountDownCenter countDownCenter;

    public void setmClickOverAllListener(ClickOrderListListener mClickOverAllListener) {
        this.mClickOverAllListener = mClickOverAllListener;
    }

    /**
     * The TimeData entries are copied into this adapter's own list. listInfo is kept as passed in
     * and is appended to later.
     */
    public OrderListAdapter(Context mContext, List<OrderListData.OrderData> listInfo, ArrayList<TimeData> list, ICountDownCenter countDownCenter) {
        this.listInfo = listInfo;
        this.mContext = mContext;
        this.list.addAll(list);
        this.countDownCenter = countDownCenter;
    }


    /**
     * A blank preTime is stored as TimeData(0L). Otherwise preTime is parsed as a long, so a
     * non-numeric value throws NumberFormatException. Both lists are extended before
     * notifyDataSetChanged, so the rebind sees matching indices.
     */
    public void updateData(List<OrderListData.OrderData> data) {
        for (int i = 0; i <data.size(); i++) {
            if (TextUtils.isEmpty(data.get(i).getPreTime())) {
                list.add(new TimeData(0L));
            } else {
                list.add(new TimeData(Long.parseLong(data.get(i).getPreTime())));
            }
        }
        if (data != null) {
            listInfo.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Clears orders, times and expired positions together, then calls notifyAdapter and
     * deleteObservers on the center. Unpaid rows bound afterwards register again through the
     * containHolder check in onBindViewHolder.
     */
    public void clearData(){
        if(null != listInfo) {
            listInfo.clear();
            list.clear();
            listCancle.clear();
            countDownCenter.notifyAdapter();
            countDownCenter.deleteObservers();
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        OrderHolder holder = new OrderHolder(inflate);
        // Each new holder subscribes to the countdown center, and startCountdown is called on
        // every creation.
        countDownCenter.addObserver(holder);
        countDownCenter.startCountdown();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderListData.OrderData itemData = listInfo.get(position);
        OrderHolder orderHolder = (OrderHolder) holder;
        orderHolder.titleTv.setText(itemData.getAssetName());
        // payFee is in hundredths of the currency unit; for example, 1990 is shown after the sign
        // as 19.9.
        orderHolder.priceTv.setText("¥ " + (double) itemData.getPayFee() / 100);
        // For status 1, timeBean and lastBindPositon are cleared. Later ticks reaching this
        // recycled holder then stop in bindCountView's null check, so a countdown from an earlier
        // order is not drawn over the status.
        if (itemData.getStatus() == 1) {
            orderHolder.toPay.setVisibility(View.GONE);
            orderHolder.btnCanclePay.setVisibility(View.GONE);
            orderHolder.timeBean = null;
            orderHolder.lastBindPositon = -1;
            orderHolder.tvStatus.setText("已支付");
            orderHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color35));
        } else if (itemData.getStatus() == 3) {
            orderHolder.toPay.setVisibility(View.VISIBLE);
            orderHolder.btnCanclePay.setVisibility(View.VISIBLE);
            orderHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color22));
            orderHolder.timeBean = list.get(position);
            orderHolder.lastBindPositon = position;
            bindCountView(orderHolder.tvStatus, orderHolder.timeBean, orderHolder.toPay, orderHolder.btnCanclePay,position);
            if(!countDownCenter.containHolder(orderHolder)){
                countDownCenter.addObserver(orderHolder);
            }
        }

        // Clicking an unpaid row sends code 3 unless its position was recorded as expired. Any
        // other status sends code 1.
        orderHolder.itemView.setOnClickListener((v) -> {
            if (itemData.getStatus() == 3) {
                if (listCancle.contains(Integer.valueOf(position))) {
                    ToastUtil.getInstance().showMiddleToast("订单已失效～");
                    return;
                }
                if (mClickOverAllListener != null) {
                    mClickOverAllListener.clickItem("3", itemData.getOrderCode(), position, itemData);
                }
            } else {
                if (mClickOverAllListener != null) {
                    mClickOverAllListener.clickItem("1", itemData.getOrderCode(), position, itemData);
                }
            }
        });
        // Cancel sends code 2 and pay sends code 3, with the same order code, position and data as
        // the row click.
        orderHolder.btnCanclePay.setOnClickListener((v) -> {
            mClickOverAllListener.clickItem("2", itemData.getOrderCode(), position, itemData);
        });
        orderHolder.toPay.setOnClickListener((v) -> {
            mClickOverAllListener.clickItem("3", itemData.getOrderCode(), position, itemData);
        });
    }

    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    /**
     * A holder that also acts as a countdown observer. timeBean and lastBindPositon record what it
     * last showed, so a tick can redraw it without a full rebind.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements Observer {

        private TextView titleTv;
        private TextView tvStatus;
        private TextView priceTv;
        private Button toPay;
        private Button btnCanclePay;
        private TimeData timeBean;
        /**
         * -1 marks a holder that is not showing an unpaid order.
         */
        private int lastBindPositon = -1;


        public OrderHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            toPay = (Button) itemView.findViewById(R.id.btn_pay);
            btnCanclePay = itemView.findViewById(R.id.btn_cancle_pay);
        }

        @Override
        public void update(Observable o, Object arg) {
            // Ticks that carry anything other than a position range are ignored.
            if(arg == null || !(arg instanceof CountDownUtil.PostionFL)){
                return;
            }
            CountDownUtil.PostionFL msgBean = (CountDownUtil.PostionFL)arg;
            //如果是当前的条目
            if(lastBindPositon >= msgBean.frist && lastBindPositon <= msgBean.last) {
                bindCountView(tvStatus,timeBean,toPay,btnCanclePay,lastBindPositon);
            }
        }
    }

    private void bindCountView(
            TextView tvStatus,
            TimeData bean,
            Button toPay,
            Button btnCanclePay,
            int position){
        // bean is null for holders bound to a paid order.
        if(bean == null)
            return;
        // At zero or below, the order is marked expired: its position is recorded so row clicks
        // are refused, both buttons are hidden and the status changes to the expired text.
        // Otherwise the seconds are scaled to milliseconds because formatTime divides by 1000
        // first.
        if (bean.getRainTime() <= 0) {
            listCancle.add(position);
            toPay.setVisibility(View.GONE);
            btnCanclePay.setVisibility(View.GONE);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.color8));
            tvStatus.setText("订单已失效");
        } else {
            tvStatus.setText("待支付，剩余" + formatTime(bean.getRainTime() * 1000L));
        }
    }
    /**
     * Takes milliseconds and returns minutes:seconds, each padded to at least two digits. Minutes
     * are not capped at 59; for example, 3725000 ms is 3725 s and gives 62:05.
     */
    public String formatTime(long time) {
        time = time / 1000;
        String minute;
        String second;
        int minNum;
        int secondNum;
        long num;
        num = time / 60;
        minNum = (int) num;
        num = time % 60;
        secondNum = (int) num;
        if (minNum < 10) {
            minute = "0" + minNum;
        } else {
            minute = "" + minNum;
        }
        if (secondNum < 10) {
            second = "0" + secondNum;
        } else {
            second = "" + secondNum;
        }
        return minute + ":" + second;
    }
}
