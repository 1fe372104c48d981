/*
 * A named part list holding a byte-array id and integer article ids, with read-only accessors.
 * toString renders the id as hex through IdUtil and the article ids through Arrays.toString.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.IdUtil;

import java.util.Arrays;

public class PartList
{

	@SerializableField(position = 0, type = 17)
	private byte[] _id;

	@SerializableField(position = 1, type = 13)
	private String _name;

	@SerializableField(position = 2, type = 18)
	private int[] _articleIds;

	public byte[] getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public int[] getArticleIds()
	{
		return _articleIds;
	}

	@Override
	public String toString()
	{
		return "PartList: id=" + IdUtil.byteArrayToHexString(_id) + ", name=" + _name + ", articleIds="
				+ Arrays.toString(_articleIds);
	}
}
