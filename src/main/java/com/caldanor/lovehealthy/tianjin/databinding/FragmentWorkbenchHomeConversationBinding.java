/*
 * Abstract binding base for the workbench conversation layout; it holds the bound WorkbenchHomeVM
 * and forwards only the component, root and local field count to ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

public abstract class FragmentWorkbenchHomeConversationBinding extends ViewDataBinding {
    /**
     * Set by the subclass setVm and read at the start of each executeBindings pass; may be null.
     */
    @Bindable protected WorkbenchHomeVM mVm;

    protected FragmentWorkbenchHomeConversationBinding(Object _bindingComponent, View _root, int _localFieldCount, ConversationListLayout conversationListLayout, LinearLayout container, LinearLayout layoutInvitationMessage, TextView tvCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
