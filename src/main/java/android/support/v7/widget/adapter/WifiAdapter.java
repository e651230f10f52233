/*
 * Backs two home-screen lists, chosen by the public type field: 1 gives the five fixed function
 * rows, any other value the network list. The network list starts with a tip row while the sampled
 * status is not -1, followed by one row per WifiBean; with no beans it shows a single row, which
 * is the tip row when something is missing and the empty row otherwise. The status is sampled only
 * at construction and in refresh, not on each bind, so callers must call refresh (setWifiBeans
 * does) after permission, location or Wi-Fi changes. Row holders reach homeFragment for
 * navigation, and once release has run their clicks do nothing.
 */
package android.support.v7.widget.adapter;

import android.net.wifi.WifiInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.holder.BaseViewHolder;
import android.support.v7.widget.holder.SimpleViewHolder;
import android.support.v7.widget.holder.WifiViewHolder;
import android.support.v7.widget.util.NetworkStatus;
import android.support.v7.widget.util.ToastUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.mvp.view.fragment.NetSpeedTestFragment;
import com.lorriren.master.mvp.view.fragment.PhoneAccelerationFragment;
import com.lorriren.master.mvp.view.fragment.WifiDetailFragment;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;
import com.lorriren.master.wifi.WifiBean;
import com.lorriren.master.wifi.WifiSupportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The two lists of the home screen. type 0: the nearby networks, headed by the tip row
 * (WifiViewHolder) while location permission, location or Wi-Fi is missing, or one plain row when
 * nothing was found. type 1: the five functions, the due ones (selectedFunctions) marked.
 * A tap on a network opens its detail; a tap on a function opens its screen.
 */
public class WifiAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The four values are distinct so RecyclerView keeps a separate holder pool per row kind.
     */
    private static final int TYPE_TIP = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_FUNCTION = 3;

    /** Function rows by position: 0 netSpeedup, 1 netSafe, 2 netSpeedTest, 3 myPhoneCoolDown, 4 myPhoneSpeeding. */
    private static final int[] FUNCTION_NAMES = {R.string.hx, R.string.et, R.string.eu, R.string.b2, R.string.b_};
    /**
     * Index-aligned with FUNCTION_NAMES; the row count comes from FUNCTION_NAMES.length, and
     * openFunction switches on the same five positions, so all three must change together.
     */
    private static final int[] FUNCTION_DESCRIPTIONS = {R.string.home_function_speedup, R.string.home_function_safe,
            R.string.home_function_speed_test, R.string.home_function_cool_down, R.string.home_function_speeding};

    /** 1 for the function list, 0 for the Wi-Fi list. */
    public int type;

    private WifiHomeFragment homeFragment;
    /**
     * Positions of the function rows marked as due; null means none are due.
     */
    private Set<Integer> selectedFunctions;
    /**
     * Starts as an empty list so the network list shows its single row before any scan result
     * arrives.
     */
    private List<WifiBean> wifiBeans = new ArrayList<>();
    private WifiBean currentWifi;
    /** WifiViewHolder.checkStatus() at the last update; -1 when nothing is missing. */
    private int status = WifiViewHolder.checkStatus();

    public WifiAdapter(WifiHomeFragment fragment, Set<Integer> selectedFunctions) {
        this.homeFragment = fragment;
        this.selectedFunctions = selectedFunctions;
    }

    public void setCurrentWifi(WifiBean currentWifi) {
        this.currentWifi = currentWifi;
    }

    /**
     * Keeps the given list itself, so later changes of the caller's list show at the next layout.
     */
    public void setWifiBeans(List<WifiBean> wifiBeans) {
        this.wifiBeans = wifiBeans;
        // Resamples the status as well, so the tip row appears or disappears along with the new
        // list.
        refresh();
    }

    public void setSelectedFunctions(Set<Integer> selectedFunctions) {
        this.selectedFunctions = selectedFunctions;
        // Redraws without resampling the status.
        notifyDataSetChanged();
    }

    /**
     * Checks again what the tip row reports and redraws the rows.
     */
    public void refresh() {
        status = WifiViewHolder.checkStatus();
        notifyDataSetChanged();
    }

    /**
     * Drops the screen and the list once the screen's view is gone.
     */
    public void release() {
        homeFragment = null;
        // An empty list rather than null keeps getItemCount and binding working if the list is
        // laid out again.
        wifiBeans = new ArrayList<>();
    }

    private int tipRows() {
        // Either 0 or 1: there is never more than one tip row.
        return status == -1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (type == 1) {
            return FUNCTION_NAMES.length;
        }
        // One row, whether tip or empty; the tip row never sits on top of an empty row.
        if (wifiBeans.isEmpty()) {
            return 1;
        }
        // Example: with a tip showing and 4 networks there are 5 rows, the networks at positions 1
        // to 4.
        return tipRows() + wifiBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (type == 1) {
            return TYPE_FUNCTION;
        }
        if (position < tipRows()) {
            return TYPE_TIP;
        }
        // Only reached with no tip row; then an empty list means the single empty row.
        return wifiBeans.isEmpty() ? TYPE_EMPTY : TYPE_WIFI;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TIP:
                return new WifiViewHolder(inflater.inflate(R.layout.item_wifi_tip, parent, false), homeFragment);
            case TYPE_EMPTY:
                return new SimpleViewHolder(inflater.inflate(R.layout.item_home_wifi_empty, parent, false), homeFragment);
            case TYPE_WIFI:
                return new WifiRowHolder(inflater.inflate(R.layout.item_home_wifi, parent, false));
            // TYPE_FUNCTION, the only other type getItemViewType returns.
            default:
                return new FunctionRowHolder(inflater.inflate(R.layout.item_home_function, parent, false));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The tip row gets only the sampled status, so what it reports matches the row count.
        if (holder instanceof WifiViewHolder) {
            ((WifiViewHolder) holder).setStatus(status);
        } else if (holder instanceof WifiRowHolder) {
            // Shifts past the tip row: position 3 with a tip showing binds bean 2.
            holder.bind(wifiBeans.get(position - tipRows()));
        } else if (holder instanceof FunctionRowHolder) {
            // For function rows the position itself is the function index.
            holder.bind(position);
        } else {
            // The empty row carries no data.
            holder.bind(null);
        }
    }

    /**
     * The connected network's own bean (with its speed and address) when the row is that network.
     */
    private WifiBean detailOf(WifiBean bean) {
        // Any row whose name differs from the connected network keeps its scan bean;
        // TextUtils.equals also treats two nulls as equal.
        if (currentWifi == null || !TextUtils.equals(currentWifi.getWifiName(), bean.getWifiName())) {
            return bean;
        }
        // Only called from a click that has already checked homeFragment for null.
        WifiInfo info = WifiSupportManager.getConnectedWifiInfo(homeFragment.getContext());
        // The platform returns the SSID wrapped in quotes, which are stripped before comparing;
        // currentWifi is used only when the live connection still matches the row.
        if (info != null && TextUtils.equals(info.getSSID().replace("\"", ""), bean.getWifiName())) {
            return currentWifi;
        }
        return bean;
    }

    class WifiRowHolder extends BaseViewHolder<WifiBean> {

        private final TextView name;
        private final TextView signal;
        private final TextView state;

        WifiRowHolder(@NonNull View itemView) {
            // The fragment given to each holder is taken when the holder is created, so holders
            // made after release receive null.
            super(itemView, homeFragment);
            name = itemView.findViewById(R.id.home_wifi_name);
            signal = itemView.findViewById(R.id.home_wifi_signal);
            state = itemView.findViewById(R.id.home_wifi_state);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against clicks after release, or before the holder has a host
                    // activity.
                    if (homeFragment != null && activity != null) {
                        // data is the bean from the last bind, so the click opens this row's
                        // network.
                        activity.switchFragment(homeFragment, WifiDetailFragment.newInstance(detailOf(data)));
                    }
                }
            });
        }

        @Override
        public void bind(WifiBean bean) {
            // Stored so the click listener set in the constructor works on the row's current bean.
            data = bean;
            name.setText(bean.getWifiName());
            // Signal as the detail screen shows it: level + 100 percent.
            boolean open = WifiSupportManager.getCipherType(bean.getCapabilities()) == WifiSupportManager.WifiCipherType.WIFICIPHER_NOPASS;
            // A level of -60 shows as 40; open networks and secured ones use different format
            // strings.
            signal.setText(itemView.getContext().getString(open ? R.string.home_wifi_open : R.string.home_wifi_secured,
                    bean.getLevelValue() + 100));
            state.setText(bean.getState());
        }
    }

    class FunctionRowHolder extends BaseViewHolder<Integer> {

        private final TextView title;
        private final TextView description;
        private final TextView action;

        FunctionRowHolder(@NonNull View itemView) {
            super(itemView, homeFragment);
            title = itemView.findViewById(R.id.home_function_title);
            description = itemView.findViewById(R.id.home_function_description);
            action = itemView.findViewById(R.id.home_function_action);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeFragment != null && activity != null) {
                        openFunction(data);
                    }
                }
            });
        }

        @Override
        public void bind(Integer position) {
            // Kept so the click opens the function this row shows now.
            data = position;
            title.setText(FUNCTION_NAMES[position]);
            description.setText(FUNCTION_DESCRIPTIONS[position]);
            // A null set marks no function as due.
            boolean due = selectedFunctions != null && selectedFunctions.contains(position);
            action.setSelected(due);
            // The selected state lets the layout style due functions apart from the others.
            action.setText(due ? R.string.home_function_due : R.string.home_function_use);
        }

        private void openFunction(int position) {
            switch (position) {
                case 0:
                    // The same way as the home screen's speed-up button.
                    homeFragment.onAccelerateClick();
                    // break keeps the cases from falling through into the next function.
                    break;
                case 1:
                    // The safety scan starts from its guide, which only shows on Wi-Fi.
                    if (NetworkStatus.isWifi(homeFragment.getContext())) {
                        homeFragment.showNetSafeGuide();
                    } else {
                        // Without Wi-Fi, a toast asks the user to turn it on and connect, and no
                        // guide is shown.
                        ToastUtils.show("请打开wifi,并连接后重试");
                    }
                    break;
                case 2:
                    // Cases 2 to 4 each open a new screen through the host activity, replacing the
                    // home screen.
                    activity.switchFragment(homeFragment, new NetSpeedTestFragment());
                    break;
                case 3:
                    activity.switchFragment(homeFragment, PhoneAccelerationFragment.newCoolDownInstance());
                    break;
                case 4:
                    activity.switchFragment(homeFragment, PhoneAccelerationFragment.newInstance());
                    break;
                // Positions outside 0 to 4 do nothing.
                default:
                    break;
            }
        }
    }
}
