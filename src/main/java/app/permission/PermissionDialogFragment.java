/*
 * Builds and shows a permission-request dialog whose text depends on a label passed at creation.
 * newInstance stores the label and a cleaner flag in the arguments, onCreate reads them back, and
 * onCreateDialog maps the label to a description string and a numeric regime. The listener comes
 * from showWithListener or, failing that, from the host context in onAttach. Tapping Allow sends
 * the regime to that listener through AllowClickListener, while the close icon only dismisses.
 */
package app.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import mobile.guru.app.R;

public class PermissionDialogFragment extends DialogFragment {
   public static final String TAG = PermissionDialogFragment.class.getSimpleName();
   /**
    * Label read from the arguments. It is compared with localized strings and a few fixed names to
    * choose the text and the regime.
    */
   public String label;
   public PermissionDialogFragment.PermissionDialogListener listener;
   /**
    * True once showWithListener has supplied a listener; onAttach then leaves the listener
    * unchanged.
    */
   public boolean listenerAttached = false;
   // Which permission screen the dialog was opened for, passed back to the listener
   public int regime;
   /**
    * When false, the dialog fills in the hint text; the cleaner regime hides that hint either way.
    */
   public boolean cleaner;

   /**
    * The Bundle keys "label" and "cleaner" must match the keys onCreate reads back.
    */
   public static PermissionDialogFragment newInstance(String label, boolean cleaner) {
      Log.d(TAG, "newInstance: start: " + label + ", isCleaner: " + cleaner);
      PermissionDialogFragment fragment = new PermissionDialogFragment();
      Bundle args = new Bundle();
      args.putString("label", label);
      args.putBoolean("cleaner", cleaner);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.CustomAlertDialog);
      View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_permission, null);
      TextView title = (TextView)view.findViewById(R.id.title);
      ImageView icon = (ImageView)view.findViewById(R.id.icon);
      TextView description = (TextView)view.findViewById(R.id.description);
      TextView hint = (TextView)view.findViewById(R.id.txtHint);
      Button allowButton = (Button)view.findViewById(R.id.btnAllow);
      ImageView closeButton = (ImageView)view.findViewById(R.id.imgClose);
      // The hint gets the app name through the string's format argument and is parsed as HTML, so
      // markup in the resource renders as styled text.
      if(!this.cleaner) {
         CharSequence hintText = Html.fromHtml(this.getString(R.string.permission_search_hint, new Object[]{this.getString(R.string.app_name)}));
         hint.setText(hintText);
      }

      title.setText(this.getString(R.string.dialog_permission_title));
      String appName = this.getString(R.string.app_name);
      String descriptionText;
      if(this.label.equals(this.getString(R.string.notification_title_1))) {
         descriptionText = this.getString(R.string.dialog_permission_boost_desc, new Object[]{appName});
         this.regime = 1;
      } else if(!this.label.equals(this.getString(R.string.dashboard_tv_boost)) & !this.label.equals("DashboardRegime")) {
         if(this.label.equals(this.getString(R.string.temperature_tv_boost))) {
            descriptionText = this.getString(R.string.dialog_permission_cooling_desc, new Object[]{appName});
            this.regime = 3;
         } else if(this.label.equals(this.getString(R.string.apps_tv_boost))) {
            descriptionText = this.getString(R.string.dialog_permission_app_manager_desc, new Object[]{appName});
            this.regime = 4;
         } else if(this.label.equals(this.getString(R.string.buttons_settings))) {
            descriptionText = this.getString(R.string.dialog_permission_settings_desc, new Object[]{appName});
            this.regime = 5;
         } else if(this.label.equals("VpnFragment")) {
            // This format string takes the app name twice.
            descriptionText = this.getString(R.string.permission_gps_vpn_description, new Object[]{appName, appName});
            this.regime = 6;
         } else if(this.label.equals(this.getString(R.string.cleaner_title))) {
            descriptionText = this.getString(R.string.dialog_permission_cleaner_desc, new Object[]{appName});
            this.regime = 7;
         } else if(this.label.equals(this.getString(R.string.label_app_locker))) {
            descriptionText = this.getString(R.string.dialog_permission_overlay_drawing_description, new Object[]{appName});
            this.regime = 8;
         } else {
            // An unknown label leaves the description empty and keeps regime at its prior value,
            // which is 0 for a new fragment.
            descriptionText = "";
         }
      } else {
         descriptionText = this.getString(R.string.dialog_permission_power_saving_desc);
         this.regime = 2;
      }

      description.setText(descriptionText);
      // The cleaner regime swaps the icon and hides the hint.
      if(this.regime == 7) {
         Context context = this.requireContext();
         icon.setImageDrawable(context.getDrawable(R.drawable.cleaner_permission));
         hint.setVisibility(View.GONE);
      }

      allowButton.setText(this.getString(R.string.dialog_permission_btn));
      // The Allow listener reads label, regime and listener from this fragment at click time, not
      // now.
      allowButton.setOnClickListener(new AllowClickListener(this));
      closeButton.setOnClickListener(new CloseClickListener(this));
      builder.setView(view);
      return builder.create();
   }

   @Override
   public void show(FragmentManager manager, String tag) {
      super.show(manager, tag);
   }

   /**
    * The listener is set after showing; listenerAttached stops onAttach from replacing it with the host
    * context.
    */
   public void showWithListener(FragmentManager manager, String tag, PermissionDialogFragment.PermissionDialogListener listener) {
      super.show(manager, tag);
      this.listener = listener;
      this.listenerAttached = true;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if(!this.listenerAttached) {
         try {
            // Without a listener from showWithListener, the host context must implement
            // PermissionDialogListener. Otherwise the cast failure is rethrown with the context
            // named in its message.
            this.listener = (PermissionDialogFragment.PermissionDialogListener)context;
         } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PermissionDialogListener");
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // With no arguments, label stays null and cleaner stays false.
      if(this.getArguments() != null) {
         this.label = this.getArguments().getString("label");
         this.cleaner = this.getArguments().getBoolean("cleaner");
      }

   }

   /**
    * Receives the regime number chosen in onCreateDialog when the user taps Allow.
    */
   public interface PermissionDialogListener {
      void onOptionSelected(int regime);
   }
}
