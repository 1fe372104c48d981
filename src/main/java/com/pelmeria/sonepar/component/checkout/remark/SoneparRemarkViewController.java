/*
 * A remark step that builds five order comment fields and prefills them from the user's contracts
 * and person data. onCreate registers the controller as an observer of the user's contract list,
 * then builds the comments once if the model has none. The consignment field is prefilled from the
 * selected contract's job-site fields and is refreshed whenever the contracts change. onContinue
 * stops the step, and shows an alert, while a mandatory consignment is still empty.
 */
package com.pelmeria.sonepar.component.checkout.remark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.remark.OrderComment;
import com.pelmeria.android.component.checkout.remark.OrderCommentType;
import com.pelmeria.android.component.checkout.remark.RemarkViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractList;
import com.pelmeria.android.model.user.contract.ContractListObserver;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.android.resources.person.NaturalPerson;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.resources.JobSiteContractFields;

import java.util.List;
import java.util.Vector;

public class SoneparRemarkViewController extends RemarkViewController implements ContractListObserver {

	/**
	 * These are indexes into the model's order comment list and match the order in which
	 * initializeRemark adds the five comments.
	 */
	public static int FIELD_CONSIGNMENT_POSITION   = 0;
	public static int FIELD_REFERENCE_POSITION 		= 1;
	public static int FIELD_NAME_POSITION 			= 2;
	public static int FIELD_REMARK_POSITION 		= 3;
	public static int FIELD_MESSAGE_POSITION		= 4;
	private ContractList _contractList;
	/**
	 * This is set only when this instance builds the comments, and it stays null when the model
	 * already had comments.
	 */
	private OrderComment _consignmentComment;
	
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Add listener to the contract list when the corresponding view controller is created.
		User user 		= getApp().getUser_2();
		_contractList 	= user.getContractList();
		// Registering as an observer means onContractsUpdated can later refresh the consignment
		// text.
		_contractList.addObserver(this, true);
		
		// This has to run after _contractList is assigned, because getSelectedConsignment reads
		// that field.
		initializeRemark();
	}
	
	protected void initializeRemark() 
	{
		Context context = getContext();
		
		List<OrderComment> comments = getModel().getOrderComments();
		// Comments are built only when the model has none, so entries already in the model are
		// kept and not rebuilt.
		if(comments == null) 
		{
			List<OrderComment> orderComments = new Vector<OrderComment>();

			OrderComment consignmentComment = new OrderComment();
			// The consignment is marked mandatory only when the model requires it. onContinue
			// enforces the same rule.
			if( getModel().isAdhocConsignmentMandatory()){
				consignmentComment.setMandatory(true);
			}
			consignmentComment.setName(context.getString(R.string.order_your_consignment));
			consignmentComment.setType(OrderCommentType.TEXT_FIELD);
			// The text is prefilled with the selected contract's consignment name, or null if
			// there is none.
			consignmentComment.setText(getSelectedConsignment());
			orderComments.add(consignmentComment);
			_consignmentComment = consignmentComment;
			
			OrderComment numberComment = new OrderComment();
			numberComment.setName(context.getString(R.string.order_your_reference));
			numberComment.setType(OrderCommentType.TEXT_FIELD);
			orderComments.add(numberComment);
			
			OrderComment nameComment = new OrderComment();
			nameComment.setName(context.getString(R.string.order_your_name));
			nameComment.setType(OrderCommentType.TEXT_FIELD);
			nameComment.setText(getName());
			orderComments.add(nameComment);
	
			OrderComment textComment = new OrderComment();
			textComment.setName(context.getString(R.string.order_text));
			textComment.setType(OrderCommentType.TEXT_AREA);
			orderComments.add(textComment);
	
			OrderComment messageComment = new OrderComment();
			messageComment.setName(context.getString(R.string.order_message));
			messageComment.setType(OrderCommentType.TEXT_AREA);
			orderComments.add(messageComment);
	
			getModel().setOrderComments(orderComments);
		}
	}
	
	@Override
	protected void onContinue() {
		boolean nextStepAllowed = true;

		if( getModel().isAdhocConsignmentMandatory()){
			// Position 0 is the consignment comment, because initializeRemark adds it first.
			OrderComment consignmentComment = getModel().getOrderComments().get(FIELD_CONSIGNMENT_POSITION);
			String consignmentStr = consignmentComment.getText();
			// Only null and "" block the step. A text made only of spaces is not equal to "" and
			// passes.
			if( consignmentStr == null || consignmentStr.equals("")){
				nextStepAllowed = false;
				// Display alert message.
				Context context = getContext();
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
				AlertDialog alert = alertBuilder.create();
				alert.setMessage(context.getString(R.string.consignment_mandatory));
				// A null listener leaves the button with the dialog's default action, which closes
				// it. The step stays where it is.
				alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener)null);
				alert.setCanceledOnTouchOutside(true);
				alert.show();
			}
		}
		
		if( nextStepAllowed ){
			getCheckoutManager().next(this, CheckoutTransition.NEXT);
		}
		
	}
	
	/**
	 * Returns null as soon as any step of the lookup fails: no selected id, no matching contract,
	 * or fields that are not JobSiteContractFields.
	 */
	private String getSelectedConsignment(){
		
		String consignment = null;
		
		IdentByteArray selectedContractId = getModel().getSelectedContractId();
		if( selectedContractId != null ){
			Contract selectedContract = _contractList.getContract(selectedContractId);
			if( selectedContract != null ){
				ContractFields contractFields = selectedContract.getFields();
				if( contractFields != null && contractFields instanceof JobSiteContractFields ){
					JobSiteContractFields jobSiteContractFields = (JobSiteContractFields) contractFields;
					consignment = jobSiteContractFields.getConsignmentName();
				}
			}
		}
		
		return consignment;
	}
	
	/**
	 * With a NaturalPerson whose first name is "F" and name is "N", this returns "F N". Other
	 * person types give just the name. With no person at all, it falls back to the user's own
	 * name.
	 */
	private String getName(){
		
		String name = null;
		
		User user = getApp().getUser_2();
		if(user.getPerson() != null)
		{
			name = user.getPerson().getName();
			if(user.getPerson() instanceof NaturalPerson) {
				name = ((NaturalPerson)user.getPerson()).getFirstName() + " " + name;
			}
		} 
		else 
		{
			name = getApp().getUser_2().getName();
		}
		return name;
	}

	@Override
	public void onContractsUpdated(List<Contract> contracts) {
		
		// Contracts changed: refresh the consignment taken from the selected contract.
		String selectedConsignment = getSelectedConsignment();
		// The text is overwritten only when a consignment was found and this instance built the
		// comment. A non-null value replaces whatever text the comment held before.
		if( selectedConsignment != null && _consignmentComment != null ){
			_consignmentComment.setText(selectedConsignment);
		}
	}
	
	@Override
	public SoneparRemarkModel getModel(){
		
		// The constructor accepts only a SoneparRemarkModel, and this cast relies on that.
		return (SoneparRemarkModel) super.getModel();
	}
	
	// ---------------------------------------
	// Lifecycle [Construction]
	// ---------------------------------------
	public SoneparRemarkViewController(CheckoutManager checkoutManager, CheckoutState state, SoneparRemarkModel model) {
		super(checkoutManager, state, model);
	}

}
