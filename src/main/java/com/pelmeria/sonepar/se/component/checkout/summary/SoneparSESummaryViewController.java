/*
 * Fills the checkout summary list with up to three sections: an invoice section with the overall
 * summary, an information section, and a positions section with one item per article position. The
 * items are collected in display order and handed to a ListItemAdapter, which is set on the given
 * ListView.
 */
package com.pelmeria.sonepar.se.component.checkout.summary;

import android.content.Context;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.summary.SummaryArticlePositionListItem;
import com.pelmeria.android.component.checkout.summary.SummaryListItem;
import com.pelmeria.android.component.checkout.summary.SummaryModel;
import com.pelmeria.android.component.checkout.summary.SummaryViewController;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.xml.elektroskandia.types.ElektroskandiaSummaryFields;
import com.pelmeria.xml.types.Summary;
import com.pelmeria.xml.types.SummaryArticlePosition;

import java.util.ArrayList;
import java.util.List;

public class SoneparSESummaryViewController extends SummaryViewController {

	public SoneparSESummaryViewController(CheckoutManager checkoutManager, CheckoutState checkoutState, SummaryModel model) {
		super(checkoutManager, checkoutState, model);
	}

	@Override
	protected void setupListView(ListView listView) {

		Context context = getContext();

		List<ListItem> listItems = new ArrayList<ListItem>();

		String invoiceSectionLabel = context.getString(R.string.invoice);
		SectionListItem invoiceSectionListItem = new SectionListItem(context, invoiceSectionLabel);
		listItems.add(invoiceSectionListItem);
		Summary summary = getModel().getSummary();
		ListItem listItem = new SummaryListItem(context, summary);
		listItems.add(listItem);

		// Information Section
		String informationSectionLabel = context.getString(R.string.information);
		SectionListItem informationSectionListItem = new SectionListItem(context, informationSectionLabel);
		listItems.add(informationSectionListItem);
		// The summary fields are cast to the Elektroskandia type. When they are null, the
		// information header is still added but has no content under it.
		ElektroskandiaSummaryFields summaryFields = (ElektroskandiaSummaryFields) summary.getSummaryFields();
		if(summaryFields != null){
			SoneparSESummaryInformationListItem sesSummaryInformationListItem = new SoneparSESummaryInformationListItem(context, summaryFields.getInformationEntry());
			listItems.add(sesSummaryInformationListItem);	
		}

		// The positions header appears only when there is at least one position. Example: null
		// fields and two positions give six items (invoice header, summary, information header,
		// positions header and two positions); fields with no positions give four.
		if (!summary.getArticlePosition().isEmpty()) {

			String positionsSectionLabel = context.getString(R.string.positions);
			SectionListItem positionsSectionListItem = new SectionListItem(context, positionsSectionLabel);
			listItems.add(positionsSectionListItem);
			for (SummaryArticlePosition position : summary.getArticlePosition()) {
				
				// Each position item gets its own new factory, which creates
				// SoneparSESummaryPositionCell instances.
				SummaryArticlePositionListItem summaryArticlePositionListItem = new SummaryArticlePositionListItem(context, position, new SoneparSESummaryPositionCell.SoneparSESummaryPositionCellFactory(context));
				listItems.add(summaryArticlePositionListItem);
			}

		}

		// The adapter replaces any previous one, and each call creates all items anew.
		ListItemAdapter listItemAdapter = new ListItemAdapter(getContext(), listItems);
		listView.setAdapter(listItemAdapter);
	}
}
