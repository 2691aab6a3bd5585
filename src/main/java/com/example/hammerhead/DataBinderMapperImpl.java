/*
 * Connects layout resource ids, root view tags and binding classes for the data binding runtime.
 * getDataBinder turns an R.layout id into a local code from 1 to 17 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names the same layout, and builds the
 * matching binding object. getLayoutId goes the other way, from a tag string to an R.layout id,
 * through InnerLayoutIdLookup, while convertBrIdToString maps binding ids to names. The two static
 * tables and the switch must list the same layouts for lookups in both directions to agree.
 */
package com.example.hammerhead;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.databinding.ActivityAboutOtaBindingImpl;
import com.example.hammerhead.databinding.ActivityGlassesDeviceBindingImpl;
import com.example.hammerhead.databinding.ActivityGuidanceInterfaceBindingImpl;
import com.example.hammerhead.databinding.ActivityHammerheadLoginCodeBindingImpl;
import com.example.hammerhead.databinding.ActivityHelloBindingImpl;
import com.example.hammerhead.databinding.ActivityMandatoryUpdateBindingImpl;
import com.example.hammerhead.databinding.ActivitySplashHelloBindingImpl;
import com.example.hammerhead.databinding.ActivityWebViewBindingImpl;
import com.example.hammerhead.databinding.DialogLoadingTowBindingImpl;
import com.example.hammerhead.databinding.DialogSensorBindingImpl;
import com.example.hammerhead.databinding.IncludeTitleBarTwoBindingImpl;
import com.example.hammerhead.databinding.ItemDeviceAddBindingImpl;
import com.example.hammerhead.databinding.ItemDeviceManagementBindingImpl;
import com.example.hammerhead.databinding.ItemGlassesEquipmentBindingImpl;
import com.example.hammerhead.databinding.ItemNotAddedSensorBindingImpl;
import com.example.hammerhead.databinding.ItemSensorDeviceBindingImpl;
import com.example.hammerhead.databinding.SelectGlassesBtLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 and not 0 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "layout not known here" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYABOUTOTA = 1;

  private static final int LAYOUT_ACTIVITYGLASSESDEVICE = 2;

  private static final int LAYOUT_ACTIVITYGUIDANCEINTERFACE = 3;

  private static final int LAYOUT_ACTIVITYHAMMERHEADLOGINCODE = 4;

  private static final int LAYOUT_ACTIVITYHELLO = 5;

  private static final int LAYOUT_ACTIVITYMANDATORYUPDATE = 6;

  private static final int LAYOUT_ACTIVITYSPLASHHELLO = 7;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 8;

  private static final int LAYOUT_DIALOGLOADINGTOW = 9;

  private static final int LAYOUT_DIALOGSENSOR = 10;

  private static final int LAYOUT_INCLUDETITLEBARTWO = 11;

  private static final int LAYOUT_ITEMDEVICEADD = 12;

  private static final int LAYOUT_ITEMDEVICEMANAGEMENT = 13;

  private static final int LAYOUT_ITEMGLASSESEQUIPMENT = 14;

  private static final int LAYOUT_ITEMNOTADDEDSENSOR = 15;

  private static final int LAYOUT_ITEMSENSORDEVICE = 16;

  private static final int LAYOUT_SELECTGLASSESBTLAYOUT = 17;

  /**
   * Keyed by R.layout resource id, valued by the local codes above; the capacity of 17 matches the
   * number of layouts. Adding a layout needs a new constant, an entry here, a switch case in
   * getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // The static block fills the table once, when the class is first initialised, before any
    // getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_ota, LAYOUT_ACTIVITYABOUTOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_glasses_device, LAYOUT_ACTIVITYGLASSESDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guidance_interface, LAYOUT_ACTIVITYGUIDANCEINTERFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hammerhead_login_code, LAYOUT_ACTIVITYHAMMERHEADLOGINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hello, LAYOUT_ACTIVITYHELLO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mandatory_update, LAYOUT_ACTIVITYMANDATORYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_hello, LAYOUT_ACTIVITYSPLASHHELLO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading_tow, LAYOUT_DIALOGLOADINGTOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sensor, LAYOUT_DIALOGSENSOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_title_bar_two, LAYOUT_INCLUDETITLEBARTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_add, LAYOUT_ITEMDEVICEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_management, LAYOUT_ITEMDEVICEMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_glasses_equipment, LAYOUT_ITEMGLASSESEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_not_added_sensor, LAYOUT_ITEMNOTADDEDSENSOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sensor_device, LAYOUT_ITEMSENSORDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_glasses_bt_layout, LAYOUT_SELECTGLASSESBTLAYOUT);
  }

  /**
   * Returns null when layoutId is not in the table; otherwise either returns a new binding for the
   * view or throws. The tag check guards against binding a view inflated from a different layout
   * than the id claims.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_hello yields 5, which selects case LAYOUT_ACTIVITYHELLO, and
    // that case accepts only the tag "layout/activity_hello_0".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts may have no
      // tag without error.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view carries no tag is treated as a hard error, not as a null
        // result.
        throw new RuntimeException("view must have a tag");
      }
      // Every local code from 1 to 17 has a case, and each case either returns or throws, so the
      // switch never falls through to the final return for a code that is in the table.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTOTA: {
          // The comparison uses String.equals on the literal, so a tag that is not a String fails
          // here even if its text matches, and the suffix _0 is part of the expected value.
          if ("layout/activity_about_ota_0".equals(tag)) {
            return new ActivityAboutOtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_ota is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGLASSESDEVICE: {
          if ("layout/activity_glasses_device_0".equals(tag)) {
            return new ActivityGlassesDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_glasses_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDANCEINTERFACE: {
          if ("layout/activity_guidance_interface_0".equals(tag)) {
            return new ActivityGuidanceInterfaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guidance_interface is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHAMMERHEADLOGINCODE: {
          if ("layout/activity_hammerhead_login_code_0".equals(tag)) {
            return new ActivityHammerheadLoginCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hammerhead_login_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELLO: {
          if ("layout/activity_hello_0".equals(tag)) {
            return new ActivityHelloBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hello is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANDATORYUPDATE: {
          if ("layout/activity_mandatory_update_0".equals(tag)) {
            return new ActivityMandatoryUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mandatory_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHHELLO: {
          if ("layout/activity_splash_hello_0".equals(tag)) {
            return new ActivitySplashHelloBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_hello is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADINGTOW: {
          if ("layout/dialog_loading_tow_0".equals(tag)) {
            return new DialogLoadingTowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading_tow is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSENSOR: {
          if ("layout/dialog_sensor_0".equals(tag)) {
            return new DialogSensorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sensor is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBARTWO: {
          if ("layout/include_title_bar_two_0".equals(tag)) {
            return new IncludeTitleBarTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title_bar_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEADD: {
          if ("layout/item_device_add_0".equals(tag)) {
            return new ItemDeviceAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICEMANAGEMENT: {
          if ("layout/item_device_management_0".equals(tag)) {
            return new ItemDeviceManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_management is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGLASSESEQUIPMENT: {
          if ("layout/item_glasses_equipment_0".equals(tag)) {
            return new ItemGlassesEquipmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_glasses_equipment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTADDEDSENSOR: {
          if ("layout/item_not_added_sensor_0".equals(tag)) {
            return new ItemNotAddedSensorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_not_added_sensor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSENSORDEVICE: {
          if ("layout/item_sensor_device_0".equals(tag)) {
            return new ItemSensorDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sensor_device is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTGLASSESBTLAYOUT: {
          if ("layout/select_glasses_bt_layout_0".equals(tag)) {
            return new SelectGlassesBtLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_glasses_bt_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, when layoutId is not one of the 17 layouts
    // listed above.
    return null;
  }

  /**
   * Multi-view variant: a null or empty array gives null at once, and for a known layout only the
   * first view's tag is checked for presence. No layout here has a case in this method, so it
   * returns null in every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views' tags are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view tag back into an R.layout id, with 0 meaning no match. For example,
   * "layout/dialog_sensor_0" gives R.layout.dialog_sensor, while null or "layout/dialog_sensor_1"
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null test is needed before unboxing, because HashMap.get returns null for a missing tag
    // and unboxing null would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding id to its name; only 0 is known, giving "_all", and SparseArray.get returns
   * null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list each call holding the base adapters mapper from androidx.databinding, so
   * that library's layouts can be resolved as well; the capacity of 1 matches the single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its table is filled only when sKeys is first read, which happens on
   * the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 matches BR._all, so the name and the constant must change together.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also filled on first use, here on the first getLayoutId call with a non-null tag. Its keys
   * must match the tag literals checked in getDataBinder, and its values the keys of
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Each entry pairs the tag a layout's root view carries with that layout's resource id; a
      // misspelt key would make getLayoutId return 0 for that layout.
      sKeys.put("layout/activity_about_ota_0", R.layout.activity_about_ota);
      sKeys.put("layout/activity_glasses_device_0", R.layout.activity_glasses_device);
      sKeys.put("layout/activity_guidance_interface_0", R.layout.activity_guidance_interface);
      sKeys.put("layout/activity_hammerhead_login_code_0", R.layout.activity_hammerhead_login_code);
      sKeys.put("layout/activity_hello_0", R.layout.activity_hello);
      sKeys.put("layout/activity_mandatory_update_0", R.layout.activity_mandatory_update);
      sKeys.put("layout/activity_splash_hello_0", R.layout.activity_splash_hello);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/dialog_loading_tow_0", R.layout.dialog_loading_tow);
      sKeys.put("layout/dialog_sensor_0", R.layout.dialog_sensor);
      sKeys.put("layout/include_title_bar_two_0", R.layout.include_title_bar_two);
      sKeys.put("layout/item_device_add_0", R.layout.item_device_add);
      sKeys.put("layout/item_device_management_0", R.layout.item_device_management);
      sKeys.put("layout/item_glasses_equipment_0", R.layout.item_glasses_equipment);
      sKeys.put("layout/item_not_added_sensor_0", R.layout.item_not_added_sensor);
      sKeys.put("layout/item_sensor_device_0", R.layout.item_sensor_device);
      sKeys.put("layout/select_glasses_bt_layout_0", R.layout.select_glasses_bt_layout);
    }
  }
}
