/*
 * Maps this module's data-binding layouts to their generated binding classes. A caller passes an
 * R.layout id, and getDataBinder turns it into a local code through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks that the root view's tag names the same layout and builds the matching binding.
 * getLayoutId runs the other way, from a tag string back to the R.layout id, and
 * collectDependencies supplies the mappers of three other modules. Adding a layout means keeping
 * four places in step: a code constant, a lookup entry, a switch case and an InnerLayoutIdLookup
 * entry.
 */
package com.caldanor.lovehealthy.tianjin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.databinding.FragmentAppraiseBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentCancelConsultorBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentChangeFamilyConsultBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentPsyConsultBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentPsyTestBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentSearchConsultorBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentWorkbenchNavBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentConclusionBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentUserInfoBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentWorkbenchHomeBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentWorkbenchHomeConversationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes, one per layout. The switch in getDataBinder cases on them, so each must be unique
   * and above 0; gaps in the sequence change nothing.
   */
  private static final int LAYOUT_FRAGMENTCANCELCONSULTOR = 1;

  private static final int LAYOUT_FRAGMENTCHANGEFAMILYCONSULT = 2;

  private static final int LAYOUT_FRAGMENTSEARCHCONSULTOR = 3;

  private static final int LAYOUT_PSYCONSULTFRAGMENTMAIN = 4;

  private static final int LAYOUT_PSYTESTFRAGMENT = 5;

  private static final int LAYOUT_FRAGMENTPSYTESTRESULT = 6;

  private static final int LAYOUT_FRAGMENTCHATCONCLUSION = 11;

  private static final int LAYOUT_WORKBENCHHOMEFRAGMENT = 12;

  private static final int LAYOUT_FRAGMENTWORKBENCHMAINBACK = 13;

  private static final int LAYOUT_ACTIVITYBASEINFO = 14;

  private static final int LAYOUT_FRAGMENTAPPRAISE = 15;

  /**
   * Translates R.layout ids to the local codes above. SparseIntArray.get returns 0 for an unknown
   * id, so local codes must stay above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    // Keys are R.layout ids. Several layout names differ from the binding classes later built for
    // them, e.g. fragment_add_family_memmber gives FragmentChangeFamilyConsultBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_cancel_consultor, LAYOUT_FRAGMENTCANCELCONSULTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_add_family_memmber, LAYOUT_FRAGMENTCHANGEFAMILYCONSULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_consultor, LAYOUT_FRAGMENTSEARCHCONSULTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.psy_consult_fragment_main, LAYOUT_PSYCONSULTFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.psy_test_fragment, LAYOUT_PSYTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_psy_test_result, LAYOUT_FRAGMENTPSYTESTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_chat_conclusion, LAYOUT_FRAGMENTCHATCONCLUSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.workbench_home_fragment, LAYOUT_WORKBENCHHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_workbench_main_back, LAYOUT_FRAGMENTWORKBENCHMAINBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.activity_base_info, LAYOUT_ACTIVITYBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_appraise, LAYOUT_FRAGMENTAPPRAISE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_appraise yields 15. An id not put above yields 0 and goes
    // straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the marker data binding writes on a binding layout's root. Without it the view
      // cannot be matched to a layout, so the call fails before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCANCELCONSULTOR: {
          // Only the exact string "layout/fragment_cancel_consultor_0" passes. A tag of any other
          // value or type makes equals false and the call throws, so a view from a different
          // layout is never bound with this class.
          if ("layout/fragment_cancel_consultor_0".equals(tag)) {
            return new FragmentCancelConsultorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cancel_consultor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEFAMILYCONSULT: {
          if ("layout/fragment_add_family_memmber_0".equals(tag)) {
            return new FragmentChangeFamilyConsultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_family_memmber is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCONSULTOR: {
          if ("layout/fragment_search_consultor_0".equals(tag)) {
            return new FragmentSearchConsultorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_consultor is invalid. Received: " + tag);
        }
        case  LAYOUT_PSYCONSULTFRAGMENTMAIN: {
          if ("layout/psy_consult_fragment_main_0".equals(tag)) {
            // psy_consult_fragment_main is bound with FragmentWorkbenchNavBindingImpl, so renaming
            // either one needs this case changed too.
            return new FragmentWorkbenchNavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for psy_consult_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_PSYTESTFRAGMENT: {
          if ("layout/psy_test_fragment_0".equals(tag)) {
            return new FragmentPsyTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for psy_test_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPSYTESTRESULT: {
          if ("layout/fragment_psy_test_result_0".equals(tag)) {
            // fragment_psy_test_result is bound with FragmentPsyConsultBindingImpl, not a class
            // named after the layout.
            return new FragmentPsyConsultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_psy_test_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATCONCLUSION: {
          if ("layout/fragment_chat_conclusion_0".equals(tag)) {
            return new FragmentConclusionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_conclusion is invalid. Received: " + tag);
        }
        case  LAYOUT_WORKBENCHHOMEFRAGMENT: {
          if ("layout/workbench_home_fragment_0".equals(tag)) {
            return new FragmentWorkbenchHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for workbench_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHMAINBACK: {
          if ("layout/fragment_workbench_main_back_0".equals(tag)) {
            // fragment_workbench_main_back is bound with
            // FragmentWorkbenchHomeConversationBindingImpl.
            return new FragmentWorkbenchHomeConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_workbench_main_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEINFO: {
          if ("layout/activity_base_info_0".equals(tag)) {
            // activity_base_info is bound with FragmentUserInfoBindingImpl.
            return new FragmentUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPRAISE: {
          if ("layout/fragment_appraise_0".equals(tag)) {
            return new FragmentAppraiseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appraise is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id missing from the lookup; null tells the caller this mapper has no
    // binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag throws. Every other path through
      // this method ends in the null return below, even for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers can read 0 as "not a layout
    // of this module".
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_appraise_0" gives R.layout.fragment_appraise, while
    // "layout/fragment_appraise_1" gives 0 because only the _0 tags are stored.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters, the common module and the core module, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.caldanor.common.DataBinderMapperImpl());
    result.add(new com.caldanor.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * The two holder classes are initialised by the JVM, and so fill their maps, only on first
   * access from convertBrIdToString or getLayoutId.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0, named "_all", is the only BR entry.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Keys are the same tag strings getDataBinder compares against, so renaming a layout means
      // changing both places.
      sKeys.put("layout/fragment_cancel_consultor_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_cancel_consultor);
      sKeys.put("layout/fragment_add_family_memmber_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_add_family_memmber);
      sKeys.put("layout/fragment_search_consultor_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_consultor);
      sKeys.put("layout/psy_consult_fragment_main_0", com.caldanor.lovehealthy.tianjin.R.layout.psy_consult_fragment_main);
      sKeys.put("layout/psy_test_fragment_0", com.caldanor.lovehealthy.tianjin.R.layout.psy_test_fragment);
      sKeys.put("layout/fragment_psy_test_result_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_psy_test_result);
      sKeys.put("layout/fragment_chat_conclusion_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_chat_conclusion);
      sKeys.put("layout/workbench_home_fragment_0", com.caldanor.lovehealthy.tianjin.R.layout.workbench_home_fragment);
      sKeys.put("layout/fragment_workbench_main_back_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_workbench_main_back);
      sKeys.put("layout/activity_base_info_0", com.caldanor.lovehealthy.tianjin.R.layout.activity_base_info);
      sKeys.put("layout/fragment_appraise_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_appraise);
    }
  }
}
