/*
 * Shows stored messages as a date line and a text line, choosing the text from each message's
 * type. The message list and the click listener are supplied through setters. Tapping a message's
 * text calls the listener with no arguments.
 */
package cn.melsaza.guttv.edu.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ClickMessageListener;
import cn.melsaza.guttv.edu.utils.dao.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter  extends RecyclerView.Adapter<MessageAdapter.VH> {

    private List<MessageInfo> data;
    private ClickMessageListener listener;

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        MessageInfo bean = data.get(position);
        String msgType = bean.getMsgType();
        try{
            // The timestamp is read as seconds and scaled to milliseconds, so 1000 becomes 1000000
            // ms. It is then formatted in the device's default time zone.
            String dateText = new SimpleDateFormat("MM-dd HH:mm").format(bean.getTimestamp() * 1000L);
            Log.e("","onBindViewHolder: "+bean.getTimestamp()+"\t"+dateText);
            holder.tvDate.setText(dateText);
        }catch(Exception e){
            e.printStackTrace();
            holder.tvDate.setText("");
        }
        // Birth messages show fixed text and coupon messages show their own content. Any other
        // type clears the text.
        if("birth".equals(msgType)){
            holder.tvMessage.setText("VIP生日专属优惠券已发送，30天内有效");
        }else if("coupon".equals(msgType)){
            //优惠券到期提醒
            holder.tvMessage.setText(bean.getMsgContent());
        }else{
            holder.tvMessage.setText("");
        }
        // The click is attached to the message text, not to the whole row.
        holder.tvMessage
                .setOnClickListener(v -> {if(null != listener){listener.onMessageClick();}});
    }

    @Override
    public int getItemCount() {
        return null != data? data.size():0;
    }

    /**
     * This only stores the list; the caller must notify the adapter afterwards for the change to
     * be drawn.
     */
    public void setData(List<MessageInfo> data){
        this.data = data;
    }

    public void setListener(ClickMessageListener listener) {
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder{

        private TextView tvDate;     //时间
        private TextView tvMessage;  //消息内容

        public VH(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMessage = itemView.findViewById(R.id.tv_message);
        }
    }
}
