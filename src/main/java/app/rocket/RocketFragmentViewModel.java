/*
 * Holds the rocket screen's tool list, the LiveData its observers read, and the shared preferences
 * and database access used by the alert checks. Other classes write into it: RocketToolAlertCheck
 * sets alert icons through setToolAlert and posts tools to statsLiveData, while the adapter's
 * click handler reads tools by position and posts screen events to eventLiveData.
 */
package app.rocket;

import android.app.Application;
import android.view.View;

import com.dranolin.phonekeeper.AFApplication;

import app.dao.AppDao;
import app.prefs.PrefsManager;
import app.result.billing.event.DortaNorEvent;
import app.rocket.tools.RocketToolItem;
import app.rocket.tools.RocketToolsAdapter;
import app.tools.ToolList;
import app.reactive.utils.RxUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import mobile.guru.app.R;

public class RocketFragmentViewModel extends AndroidViewModel {
    public static final String TAG = "q";
    public MutableLiveData<ArrayList<RocketToolItem>> statsLiveData;
    public MutableLiveData<DortaNorEvent> eventLiveData;
    /**
     * Pre-sized to ToolList.TOOLS but starts empty; setToolAlert and the row click handler both
     * index into it.
     */
    public final ArrayList<RocketToolItem> tools = new ArrayList(ToolList.TOOLS.size());
    public Disposable updateSubscription = RxUtils.emptyDisposable();
    public final RocketToolsAdapter.ItemClickListener itemClickCallback = new ItemClickBridge(this);
    public final View.OnClickListener rocketClickListener = new RocketCircleClickListener(this);
    public final PrefsManager cache;
    public final AppDao dataStore;

    public RocketFragmentViewModel(Application application) {
        super(application);
        // The cache is the shared PrefsManager instance, not one per view model.
        this.cache = PrefsManager.getInstance();
        // The cast requires the running Application to be an AFApplication, or construction throws
        // ClassCastException.
        this.dataStore = ((AFApplication) application).database.appModelDao();
    }

    /**
     * Picks the error icon when showAlert is true and the ok icon otherwise, updates only the
     * first item of that type, and leaves the list unchanged if no item matches; observers see the
     * change only after tools is posted again.
     */
    public final void setToolAlert(RocketToolItem.ToolType toolType, boolean showAlert) {
        int iconRes = showAlert ? R.drawable.tools_icon_alert_error : R.drawable.tools_icon_alert_ok;

        Iterator it = this.tools.iterator();
        while (it.hasNext()) {
            RocketToolItem toolItem = (RocketToolItem) it.next();
            if (toolItem.type == toolType) {
                toolItem.alertIconRes = iconRes;
                return;
            }
        }
    }



}
