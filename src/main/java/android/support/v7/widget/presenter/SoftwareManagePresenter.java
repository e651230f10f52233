/*
 * Tracks which installed apps are selected and keeps the uninstall button in step. addSoft and
 * removeSoft change the selection held in SoftwareManager and then post an
 * UnInstallButtonStateEvent on the default EventBus: true when anything is selected, false when
 * nothing is. The sort getters forward to the manager. registerListener starts a software scan
 * whose completion reaches the view on the UI thread.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.SoftwareManager;
import android.support.v7.widget.contract.SoftwareManageContract;
import android.support.v7.widget.contract.SoftwareManageView;

import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.bean.event.UnInstallButtonStateEvent;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SoftwareManagePresenter extends BasePresenter<SoftwareManageView> implements SoftwareManageContract {

    /**
     * From SoftwareManager.getInstance(context), so the selection lives in the manager, not in
     * this presenter.
     */
    public final SoftwareManager softManager;

    public SoftwareManagePresenter(Context context) {
        super(context);
        softManager = SoftwareManager.getInstance(context);
    }

    public void addSoft(SoftInfo softInfo) {
        softManager.select(softInfo);
        // Posted after each change, so subscribers see the state after the latest add or remove.
        updateButtonState();
    }

    public void removeSoft(SoftInfo softInfo) {
        softManager.deselect(softInfo);
        updateButtonState();
    }

    public void updateButtonState() {
        // A selection of size 0 disables the button; any other size enables it.
        if (softManager.getSelectedSoftware().size() == 0) {
            EventBus.getDefault().post(new UnInstallButtonStateEvent(false));
        } else {
            EventBus.getDefault().post(new UnInstallButtonStateEvent(true));
        }
    }

    /**
     * Each getter returns the manager's sorted copy named in its body.
     */
    public List<SoftInfo> getSoftByInstallDate() {
        return softManager.getSoftInfosByInstallDate();
    }

    public List<SoftInfo> getSoftByLastUsed() {
        return softManager.getSoftInfosByLastUsed();
    }

    public List<SoftInfo> getSoftBySize() {
        return softManager.getSoftInfosBySize();
    }

    public void registerListener() {
        // Starts the scan; onFinished hands its work to ThreadPool.runUITask before it touches the
        // view.
        softManager.scanSoftware(new SoftwareManager.LoadListener() {
            @Override
            public void onFinished() {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        SoftwareManageView view = getView();
                        // Skips the call if the view was detached before the scan ended.
                        if (null != view) {
                            view.onSoftwareLoaded();
                        }
                    }
                });
            }
        });
    }
}
