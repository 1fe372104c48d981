/*
 * Turns vCard text into a plain list of values, one value per output line. The values follow the
 * fixed slot order from the constructor, not the order in the input, and keys outside the mapping
 * are dropped.
 */
package com.pelmeria.sonepar.component.scanner;

import java.util.HashMap;

public class VCardParser {
	/**
	 * The map goes from an exact line key, including its parameters, to an output slot. A line
	 * "TEL;CELL:0601" fills slot 4, while "TEL;HOME:0601" is ignored.
	 */
	private HashMap<String, Integer> _mappingVCard = new HashMap<String, Integer>();

	public VCardParser() {
		_mappingVCard.put("FN", 0);
		_mappingVCard.put("TITLE", 1);
		_mappingVCard.put("ORG", 2);
		_mappingVCard.put("ADR", 3);
		_mappingVCard.put("TEL;CELL", 4);
		_mappingVCard.put("TEL;WORK;VOICE", 5);
		_mappingVCard.put("EMAIL;WORK;INTERNET", 6);
		_mappingVCard.put("URL", 7);
	}

	public String parseVCard(String strBytes) {
		String[] lines = strBytes.split("\n");
		String[] parsed = new String[_mappingVCard.size()];
		
		//Récupère les données
		for(String line : lines) {
			// A limit of -1 keeps empty trailing parts, so "ORG:" gives ["ORG", ""] and the empty
			// value is skipped later.
			String[] vals = line.split(":", -1);
			
			//Si la valeur contient un ":", on la recompose
			for(int i=2; i<vals.length; i++) {
				vals[1] += ":" + vals[i];
			}
			
			if(_mappingVCard.keySet().contains(vals[0])) {
				// If a key appears twice, the later line overwrites the earlier one.
				parsed[_mappingVCard.get(vals[0])] = vals[1];
			}
		}
		
		//Reformate les données
		StringBuilder sb = new StringBuilder();
		for(String columnData : parsed) {
			if(columnData == null || columnData.isEmpty()) {
				continue;
			}
			
			//Format en column
			String[] splittedColumnData = columnData.split(";");
			for(String currentData : splittedColumnData) {
				if(!currentData.isEmpty()) {
					sb.append(currentData)
					.append("\n");
				}
			}
		}
		
		return sb.toString();
	}

}
