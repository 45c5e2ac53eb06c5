/*
 * Lists discovered Lelink cast devices by name and, on a tap, passes the chosen LelinkServiceInfo
 * to ClickThrowListener.connect. The count is 0 until updateDatas supplies a list. Each bind tags
 * the row with its position, and the click handler, created once per holder, uses that tag to look
 * up the device in the current list.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ClickThrowListener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class ThrowDeviceListAdapter extends RecyclerView.Adapter<ThrowDeviceListAdapter.ThrowDeviceHolder> {
    private String TAG = "ThrowDeviceAdapter";
    private ClickThrowListener listener;
    private List<LelinkServiceInfo> deviceList;

    public ThrowDeviceListAdapter(ClickThrowListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference without copying. Later changes by the caller only show after another
     * notify call.
     */
    public void updateDatas(List<LelinkServiceInfo> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public ThrowDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_throw_device, parent, false);
        return new ThrowDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(ThrowDeviceHolder holder, int position) {
        holder.itemView.setTag(position);
        String name = deviceList.get(position).getName();
        holder.tvDeviceName.setText(name);
    }

    @Override
    public int getItemCount() {
        return deviceList != null ? deviceList.size() : 0;
    }

    class ThrowDeviceHolder extends RecyclerView.ViewHolder {
        //设备名称
        private TextView tvDeviceName;

        public ThrowDeviceHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            itemView.setOnClickListener(v -> {
                // The position comes from the tag set in onBindViewHolder, and the device is read
                // from deviceList as it stands at click time.
                int position = Integer.parseInt(v.getTag().toString());
                LelinkServiceInfo info = deviceList.get(position);
                if (listener != null) listener.connect(info);
            });
        }
    }
}
