package com.caldanor.lovehealthy.tianjin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.databinding.FragmentCancelConsultorBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentChangeFamilyConsultBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentSearchConsultorBindingImpl;
import com.caldanor.lovehealthy.tianjin.databinding.FragmentWorkbenchNavBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their generated binding classes and hands other
 * layouts to the mappers returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTCANCELCONSULTOR = 1;

  private static final int LAYOUT_FRAGMENTCHANGEFAMILYCONSULT = 2;

  private static final int LAYOUT_FRAGMENTSEARCHCONSULTOR = 3;

  private static final int LAYOUT_PSYCONSULTFRAGMENTMAIN = 4;

  /**
   * Translates R.layout ids to the local codes 1 to 3. SparseIntArray.get returns 0 for an unknown
   * id, so local codes must stay above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_cancel_consultor, LAYOUT_FRAGMENTCANCELCONSULTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_change_family_consult, LAYOUT_FRAGMENTCHANGEFAMILYCONSULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_consultor, LAYOUT_FRAGMENTSEARCHCONSULTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.caldanor.lovehealthy.tianjin.R.layout.psy_consult_fragment_main, LAYOUT_PSYCONSULTFRAGMENTMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means the layout is not one of this module's, and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCANCELCONSULTOR: {
          // The root tag must name this layout with the _0 suffix. Any other tag on a known layout
          // throws instead of returning null.
          if ("layout/fragment_cancel_consultor_0".equals(tag)) {
            return new FragmentCancelConsultorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cancel_consultor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEFAMILYCONSULT: {
          if ("layout/fragment_change_family_consult_0".equals(tag)) {
            return new FragmentChangeFamilyConsultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_family_consult is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCONSULTOR: {
          if ("layout/fragment_search_consultor_0".equals(tag)) {
            return new FragmentSearchConsultorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_consultor is invalid. Received: " + tag);
        }
        case  LAYOUT_PSYCONSULTFRAGMENTMAIN: {
          if ("layout/psy_consult_fragment_main_0".equals(tag)) {
            return new FragmentWorkbenchNavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for psy_consult_fragment_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked. No binding is built from an array,
    // so the result is always null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverses the tag check in getDataBinder. A null or unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Layouts from these three mappers are resolved by them, not by this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.caldanor.common.DataBinderMapperImpl());
    result.add(new com.caldanor.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Keys must match the tag strings compared in getDataBinder exactly.
      sKeys.put("layout/fragment_cancel_consultor_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_cancel_consultor);
      sKeys.put("layout/fragment_change_family_consult_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_change_family_consult);
      sKeys.put("layout/fragment_search_consultor_0", com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_consultor);
      sKeys.put("layout/psy_consult_fragment_main_0", com.caldanor.lovehealthy.tianjin.R.layout.psy_consult_fragment_main);
    }
  }
}
