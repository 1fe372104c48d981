/*
 * Variant of SoneparPriceLoader whose net price request is keyed by a job-site object id instead
 * of a contract id. Gross price loading, contract tracking and visibility handling are inherited
 * unchanged.
 */
package com.pelmeria.sonepar.model.shop.price;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.sonepar.resources.JobSiteContractFields;

public class SoneparConsignmentPriceLoader extends SoneparPriceLoader
{
	public SoneparConsignmentPriceLoader(int id) 
	{
		super(id);
	}
	
	@Override
	protected void loadNetPrice()
	{
			ResourceModelManager resourceModelManager = _app.getResourceModelManager();
			
			// Get the object id of a job site contract
			String objectID = null;
			// With no contract, or with fields of any other type, objectID stays null and the
			// request carries no arguments.
			if(_contract != null)
			{
				ContractFields fields = _contract.getFields();
				if(fields instanceof JobSiteContractFields)
					objectID = ((JobSiteContractFields)fields).getObjectId();
			}

			// build a customized ID to get the correct price
			Ident id = null;
			if (objectID != null)
				id = new Ident32WithArgs(_ident.getId32(), "objectId="+objectID);
			else
				id = new Ident32WithArgs(_ident.getId32(), (String) null);
			
			Price price = (Price) resourceModelManager.getModel(ResourceId.NET_PRICE, id);
			_netPriceObservable = price.getObservable();
			// setNetPrice stops observing any earlier net observable before observing this one,
			// then dispatches a state change.
			_combinedPrice.setNetPrice(_netPriceObservable);
		
	}
	
}
