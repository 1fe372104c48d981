/*
 * An event that opens a paper catalog, keyed by an int id and optionally holding the catalog info
 * and catalog models it already has. Only the id survives Java serialization, because both model
 * fields are transient. After deserialization, or when built from the id alone, each getter loads
 * its model synchronously by that id on first access and caches it. Each setter also overwrites
 * the id from the model it is given.
 */
package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OpenPaperCatalogEvent implements Event, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only serialized state, and the id that both lazy loads use.
	 */
	private int _paperCatalogId;

	private transient PaperCatalogInfo _paperCatalogInfo;

	private transient PaperCatalog _paperCatalog;

	public OpenPaperCatalogEvent(PaperCatalogInfo paperCatalogInfo, PaperCatalog paperCatalog) {
		// The setters run in this order, so the catalog's id replaces the info's id. Both
		// arguments must be non-null, since each setter reads an id from its argument.
		setPaperCatalogInfo(paperCatalogInfo);
		setPaperCatalog(paperCatalog);
		this._paperCatalogId = paperCatalog.getPaperCatalogId();
	}

	public OpenPaperCatalogEvent(int paperCatalogId) {
		this._paperCatalogId = paperCatalogId;
	}

	public int getPaperCatalogId() {
		return _paperCatalogId;
	}

	public PaperCatalogInfo getPaperCatalogInfo() {
		if (_paperCatalogInfo == null) {
			// The info is looked up under the same id field as the catalog.
			_paperCatalogInfo = PaperCatalogInfo.loadSynchronously(this._paperCatalogId);
		}
		return _paperCatalogInfo;
	}

	public void setPaperCatalogInfo(PaperCatalogInfo paperCatalogInfo) {
		this._paperCatalogId = paperCatalogInfo.getPaperCatalogInfoId();
		this._paperCatalogInfo = paperCatalogInfo;
	}

	public PaperCatalog getPaperCatalog() {
		if (_paperCatalog == null) {
			_paperCatalog = PaperCatalog.loadSynchronously(this._paperCatalogId);
		}
		return _paperCatalog;
	}

	public void setPaperCatalog(PaperCatalog paperCatalog) {
		this._paperCatalogId = paperCatalog.getPaperCatalogId();
		this._paperCatalog = paperCatalog;
	}

	/**
	 * Default serialization writes only the id; the transient models are skipped and get reloaded
	 * lazily after reading.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	@Override
	public String toString() {
		return "OpenPaperCatalogEvent [_paperCatalogId=" + _paperCatalogId + "]";
	}

}
