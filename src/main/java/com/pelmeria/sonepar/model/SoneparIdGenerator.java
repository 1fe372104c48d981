/*
 * Creates 8-byte ids whose upper half is a random nonzero int and whose lower half is a next-free
 * counter, an article id or a random int. Shopping list ids built from soapId instead put four
 * zero bytes before it, and isShoppingListIdExternal detects that prefix. decodeENumber turns the
 * bytes after a position id's first four into spaced three-character groups.
 */
package com.pelmeria.sonepar.model;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;
import com.pelmeria.android.util.IdUtil;

import java.util.List;
import java.util.Random;

public class SoneparIdGenerator extends IdGenerator 
{
	private static final boolean LOG_DEBUG = false;
	
	@Override
	public byte[] generateAddressId()
	{
		// Get all current ids
		int maxId = 0;
		App app = App.getInstance();
		List<Address> addresses = app.getUser_2().getAddressList().getAddresses();
		for (Address address : addresses)
		{
			byte[] idByteArray = address.getId().getBytes();
			// The int cast keeps only the low 32 bits of the value IdUtil.bytesToLong returns.
			int id = (int) (IdUtil.bytesToLong(idByteArray) & 0xffffffff);
			// maxId starts at 0, so low halves of zero or below are ignored, and with no addresses
			// the new lower half is 1.
			if (id > maxId)
			{
				maxId = id;
			}
		}
		
		// Generate new id
		return generate8ByteId(maxId + 1);
	}
	
	@Override
	public byte[] generateShoppingListId()
	{
		// Get all current ids
		int maxId = 0;
		App app = App.getInstance();
		List<ShoppingList> shoppingLists = app.getUser_2().getShoppingListManager().getLists();
		for (ShoppingList shoppingList : shoppingLists)
		{
			byte[] idByteArray = ((IdentByteArray) shoppingList.getId()).getBytes();
			int id = (int) (IdUtil.bytesToLong(idByteArray) & 0xffffffff);
			if (id > maxId)
			{
				maxId = id;
			}
		}
		
		// Generate new id
		return generate8ByteId(maxId + 1);
	}
	
	@Override
	public byte[] generateShoppingListId(byte[] soapId)
	{
		// Java zero-fills the new array, so bytes 0 to 3 stay 0 and soapId fills the rest; a
		// 3-byte soapId gives 7 bytes.
		byte[] id = new byte[soapId.length + 4];
		System.arraycopy(soapId, 0, id, 4, soapId.length);
		return id;
	}
	
	@Override
	public boolean isShoppingListIdExternal(byte[] id)
	{
		// External list ids begin with zeroes
		boolean external = false;
		// Length must exceed 4, so an id made from an empty soapId, which is four zero bytes only,
		// is not external.
		if (id.length > 4 &&
			id[0] == 0 &&
			id[1] == 0 &&
			id[2] == 0 &&
			id[3] == 0)
		{
			external = true;
		}
		return external;
	}
	
	@Override
	public byte[] generateArticlePositionId(int articleId)
	{
		return generate8ByteId(articleId);
	}
	
	@Override
	public byte[] generatePositionId()
	{
		Random random = new Random();
		return generate8ByteId(random.nextInt());
	}
	
	protected static byte[] generate8ByteId(int lowerPart)
	{
		Random random = new Random();
		int upperPart;
		do
		{
			upperPart = random.nextInt();
		} while (upperPart == 0);
		// Masking with 0xffffffffL stops a negative lowerPart from sign-extending over the upper
		// half: upperPart 1 and lowerPart -1 give 0x00000001FFFFFFFF.
		long lid = (((long) upperPart) << 32) | (((long) lowerPart) & 0xffffffffL);
		return IdUtil.longToBytes(lid);
	}
	
	public static String decodeENumber(byte[] positionId)
	{
		String eNumber = null;
		if (positionId.length > 4)
		{
			try
			{
				String tmp = new String(positionId, 4, positionId.length - 4, "UTF-8");
				// Cut away internal extended e-numbers which contain external capacity part
				int separatorIndex = tmp.indexOf("\u00fe");
				if (separatorIndex > 0)
				{
					tmp = tmp.substring(0, separatorIndex);
				}
				eNumber = "";
				// Groups the text into three-character blocks and drops a trailing remainder
				// shorter than three, so "12345678" gives "123 456".
				while (tmp.length() >= 3)
				{
					eNumber += tmp.substring(0, 3) + " ";
					tmp = tmp.substring(3);
				}
				eNumber = eNumber.trim();
			}
			catch (Exception e)
			{
				Log.e("IFXShop", e.getMessage(), e);
			}
		}
		// eNumber is still null only when the id has four bytes or fewer or decoding threw, and
		// null is then returned.
		if (eNumber == null)
		{
			Log.w("IFXShop", "Cannot extract e-number from position id: " + IdUtil.byteArrayToHexString(positionId));
		}
		
		return eNumber;
	}
}
