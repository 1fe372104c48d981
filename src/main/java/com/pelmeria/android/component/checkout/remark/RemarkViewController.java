/*
 * Builds the remark step of checkout as a form. getFormItems turns each OrderComment from the
 * RemarkModel into a row chosen by the comment's type. Text rows write back into the comment's
 * text, and check boxes write into the model through the comment's key path. onContinue validates
 * the built rows and only then asks the CheckoutManager to move forward, while onBack hands
 * control back to the manager.
 */
package com.pelmeria.android.component.checkout.remark;

import android.content.Context;
import android.text.InputType;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SimpleTextListItem;
import com.pelmeria.android.common.lists.items.checkbox.CheckBoxListItem;
import com.pelmeria.android.common.lists.items.checkbox.CheckBoxModel;
import com.pelmeria.android.common.lists.items.checkbox.KeyValueCheckBoxModel;
import com.pelmeria.android.common.lists.items.edittext.EditTextListItem;
import com.pelmeria.android.common.validation.Validator;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.component.checkout.viewcontrollers.FormCheckoutViewController;
import com.pelmeria.android.model.keyvalue.BeanKeyValueModel;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

public class RemarkViewController extends FormCheckoutViewController {

	private RemarkModel _model;
	
	public RemarkViewController(CheckoutManager manager, CheckoutState state,
			RemarkModel model) {
		super(manager, state);
		
		_model = model;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.remark);
	}
	
	@Override
	public void onAppear() {
		super.onAppear();
		
		// Reports a view of the remark screen to analytics each time it appears.
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "Remark");
	}

	@Override
	protected ArrayList<ListItem> getFormItems() {
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		// Rows are added in the same order as the model's list, one per comment.
		List<OrderComment> orderComments = getModel().getOrderComments();
		for(int i=0; i < orderComments.size(); i++) {
			OrderComment orderComment = orderComments.get(i);
			
			ListItem listItem = null;	
			switch(orderComment.getType()) {
			case CHECK_BOX:
				listItem = buildCheckBoxListItem(orderComment);
				break;
				
			case TEXT_FIELD:
				listItem = buildEditTextListItem(orderComment);
				break;
				
			// Uses the same builder as a text field. The multi-line difference is applied inside
			// buildEditTextListItem, based on the type.
			case TEXT_AREA:
				listItem = buildEditTextListItem(orderComment);
				break;
				
			// A display-only row: the comment's name is shown as small text, with no input.
			case TEXT_VIEW:
				listItem = buildSimpleTextListItem(orderComment);
				break;
				
			default:
				IfxAssert.fail("Invalid OrderCommentType: " + orderComment.getType());
				break;
			}
			
			items.add(listItem);
		}
		
		return items;
	}
	
	private SimpleTextListItem buildSimpleTextListItem(OrderComment orderComment) {
		Context context = getContext();
		return new SimpleTextListItem(context,R.layout.list_item_simple_small_text,R.id.text,orderComment.getName(),false,0);
	}
	
	private CheckBoxListItem buildCheckBoxListItem(OrderComment orderComment) {
		Context context = getContext();
		RemarkModel model = getModel();
		// The check box reads and writes the property named by the comment's key path on the
		// RemarkModel bean, not on the OrderComment.
		CheckBoxModel checkBoxModel = new KeyValueCheckBoxModel(new BeanKeyValueModel(model), orderComment.getKeyPath());
		return new CheckBoxListItem(context, orderComment.getName(), checkBoxModel);
	}
	
	protected EditTextListItem buildEditTextListItem(OrderComment orderComment) {
		Context context = getContext();
		// Binding to the comment itself under the key path "text" makes typed input end up in
		// OrderComment.getText.
		BeanKeyValueModel model = new BeanKeyValueModel(orderComment);
		
		EditTextListItem.Builder builder = new EditTextListItem.Builder(context);
		builder.setLabel(orderComment.getName());
		builder.setMandatory(orderComment.isMandatory());
		// The type switch below replaces this input type with the same value plus one extra flag.
		builder.setInputType(orderComment.getInputType());
		builder.setModel(model, "text");
		builder.setHint(orderComment.getHint());
		
		// A read-only comment still shows its text, but the field is disabled.
		if(orderComment.isReadOnly()){
			builder.setEnabled(false);
		}
		
		Validator<String> validator = orderComment.getValidator();
		if(validator != null){
			builder.addValidator(validator);
		}
		
		Integer maxLength = orderComment.getMaxLength();
		if(maxLength != null){
			builder.setMaxLength(maxLength);
		}
		
		// Example: a TEXT_AREA with the default TYPE_CLASS_TEXT gets three lines and
		// TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE. A TEXT_FIELD gets TYPE_CLASS_TEXT |
		// TYPE_TEXT_FLAG_NO_SUGGESTIONS.
		switch(orderComment.getType()) {
		case TEXT_FIELD:
			builder.setInputType(orderComment.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			break;
			
		case TEXT_AREA:
			builder.setLines(3);
			builder.setInputType(orderComment.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			break;
			
		default:
			IfxAssert.fail("Invalid OrderCommentType: " + orderComment.getType());
			break;
		}
		
		return builder. build();
	}
	
	@Override
	protected void onContinue() {
		// Validation runs over _formItems, which holds the rows built from getFormItems. If
		// validation fails, the screen stays where it is.
		boolean canContinue = CheckoutUtil.validateInput(_formItems, getContext());
		if(canContinue) {
			getCheckoutManager().next(this, CheckoutTransition.NEXT);
		}
	}

	@Override
	protected void onBack() {
		getCheckoutManager().back(this);
	}

	public RemarkModel getModel() {
		return _model;
	}
}
