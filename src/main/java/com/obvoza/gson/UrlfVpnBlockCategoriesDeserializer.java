/*
 * Converts the set of blocked URL-filter categories to and from a JSON array of single-entry
 * objects, such as [{"12":{"private":true}}]. In that form the key is the numeric category id and
 * the value holds a private flag. deserialize reads each entry into a UrlfBlockCategory and
 * collects the results into a HashSet. serialize builds the same shape from the categories in the
 * model.
 */
package com.obvoza.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obvoza.model.onp.UrlfBlockCategories;
import com.obvoza.model.onp.UrlfBlockCategory;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlfVpnBlockCategoriesDeserializer implements JsonDeserializer<UrlfBlockCategories>, JsonSerializer<UrlfBlockCategories> {
    
	@Override
	public UrlfBlockCategories deserialize(JsonElement element,
			Type type,
			JsonDeserializationContext context) throws JsonParseException {
		
		Set<UrlfBlockCategory> categories = new HashSet<>();
		
		// When the element is not an array, the loop is skipped and the result holds an empty
		// category set.
		if (element.isJsonArray()) {
			
			JsonElement jsonArrayElement;
			for (Iterator<JsonElement> i = element.getAsJsonArray().iterator();
					i.hasNext();) {
				// Only the first entry of each object is read, and any further keys are ignored.
				// An empty object makes next() throw NoSuchElementException.
				jsonArrayElement = i.next();
				
				//should have only 1 field inside, category_id:private_boolean
				Map.Entry<String, JsonElement> catEntry = jsonArrayElement.getAsJsonObject().entrySet().iterator().next();
				UrlfBlockCategory blockCategory = new UrlfBlockCategory(); 
				// A key that is not a decimal integer makes parseInt throw NumberFormatException,
				// which ends deserialization of the whole array.
				blockCategory.setId(Integer.parseInt(catEntry.getKey()));	//cat_id as key
				blockCategory.setPrivate(catEntry.getValue().getAsJsonObject().get("private").getAsBoolean());
				categories.add(blockCategory);
			}
		}
		
		return new UrlfBlockCategories(categories);
	}

	@Override
	public JsonElement serialize(UrlfBlockCategories src,
			Type type,
			JsonSerializationContext context) {
		
		JsonArray jsonArray = new JsonArray();
		for (UrlfBlockCategory blockCategory : src.getCategories()) {
			
			JsonObject privateField = new JsonObject();
			privateField.addProperty("private", blockCategory.isPrivate());
			
			JsonObject category_element = new JsonObject();
			// The id is written as a string key, matching what deserialize parses back. For
			// example, id 12 with private false gives {"12":{"private":false}}.
			category_element.add(String.valueOf(blockCategory.getId()), privateField);
			
			jsonArray.add(category_element);
		}
		
		return jsonArray;
	}
}
