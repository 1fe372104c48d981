package com.pelmeria.android.component.search.attribute.model;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.component.search.attribute.model.sort.AttributeSearchSortStrategy;
import com.pelmeria.android.component.search.attribute.model.sort.AttributeSearchTextSortStrategy;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResultListener;
import com.pelmeria.android.ifxcore.search.attribute.criteria.MatchType;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SetMatchType;
import com.pelmeria.android.ifxcore.search.attribute.criteria.StringMatchType;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeEnumValue;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeMeta;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeMetaMap;
import com.pelmeria.android.ifxcore.search.attribute.meta.EnumAttributeMeta;
import com.pelmeria.android.ifxcore.search.attribute.meta.NumericAttributeMeta;
import com.pelmeria.android.ifxcore.search.attribute.values.ArrayValues;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;
import com.pelmeria.android.ifxcore.search.attribute.values.SearchResultValues;
import com.pelmeria.android.ifxcore.search.attribute.values.SingleValue;
import com.pelmeria.android.ifxcore.search.attribute.values.Union;
import com.pelmeria.android.ifxcore.search.attribute.values.result.CountedValues;
import com.pelmeria.android.service.core.CoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * {@link AttributeSearch} encapsulates the entire logic necessary to perform an attribute search.
 * The user of this class can perform the following operations with it:
 * 1. create a new search with empty attribute list
 * 2. create a new search based on an existing attribute list
 * 3. search for specific text with the criteria created by empty or non-empty attribute list
 * Performing any of these steps will automatically build the corresponding search results and
 * deliver it to the listener that were passed to the methods by the user.
 */
public class AttributeSearch {

    public static final String LOG_TAG = "IFXShopAttributeSearch";
    private static final boolean LOG_VERBOSE = false;
    private static final boolean LOG_DEBUG = false;

    private static final int MAX_ATTRIBUTES = 30;
    private static final int MAX_RESULTS = 100;

    public static final int SORT_RANK_ATTRIBUTE = 0x1000;
    public static final int TEXT_ATTRIBUTE = 1024;
    public static final int LOCKED_ATTRIBUTE = 0x1001;



    /****************************************************************************************/

    /**
     * The listener to be notified when attribute search finishes
     */
    public interface ResultListener {
        /**
         * Called by the {@link AttributeSearch} when a search finished
         * @param attributes the list of attributes or {@code null} if there are no attributes
         * @param articleIds the ids of the articles which match the search
         * @param departmentIds the ids of the departments which match the search
         * @param totalArticleMatches total number of matches
         * @param excessKeysCount total number of excessive matches which were not added
         */
        void onAttributeSearchFinished(List<Attribute> attributes,
                                       int[] articleIds, int[] departmentIds,
                                       int totalArticleMatches, int excessKeysCount);
    }

    /****************************************************************************************/

    /**
     * Builder of the {@link AttributeSearch}
     */
    public static class Builder {

        private AttributeSearchSortStrategy _articleSortStrategy;
        private AttributeSearchSortStrategy _departmentSortStrategy;
        private int[] _ignoredAttributeIds;

        /**
         * Sets the sort criteria for creating the articles result list
         */
        public Builder setSortArticlesStrategy(AttributeSearchSortStrategy articleSortStrategy) {
            _articleSortStrategy = articleSortStrategy;
            return this;
        }

        /**
         * Sets the sort criteria for creating the department result list
         */
        public Builder setSortDepartmentsStrategy(AttributeSearchSortStrategy departmentSortStrategy) {
            _departmentSortStrategy = departmentSortStrategy;
            return this;
        }

        /**
         * Sets the list of attribute ids to be ignored during search
         */
        public void setIgnoredAttributeIds(int[] ignoredAttributeIds) {
            _ignoredAttributeIds = ignoredAttributeIds;
        }

        /**
         * Creates a new instance of the {@link AttributeSearch} using the builder's properties as
         * constructor parameters.
         * @return the new instance of the {@link AttributeSearch} object
         */
        public AttributeSearch build() {
            // Any strategy left unset defaults to text sorting, and a null ignore list becomes an
            // empty array. The search therefore never sees nulls for these.
            AttributeSearchSortStrategy articleSortStrategy = _articleSortStrategy;
            if(articleSortStrategy == null) {
                articleSortStrategy = new AttributeSearchTextSortStrategy();
            }
            AttributeSearchSortStrategy departmentSortStrategy = _departmentSortStrategy;
            if(departmentSortStrategy == null) {
                departmentSortStrategy = new AttributeSearchTextSortStrategy();
            }
            int[] ignoredAttributes = _ignoredAttributeIds;
            if(ignoredAttributes == null) {
                ignoredAttributes = new int[0];
            }
            return new AttributeSearch(articleSortStrategy, departmentSortStrategy, ignoredAttributes);
        }

    }

    /****************************************************************************************/

    /**
     * Id of the articles table
     */
    private static final int ARTICLE_INDEX_ID = 1;
    /**
     * Id of the departments table
     */
    private static final int DEPARTMENT_INDEX_ID = 2;
    /**
     * Database attribute id of the department ancestors
     */
    public static final int DEPARTMENT_ANCESTORS_ID = 0;
    /**
     * Database attribute id of the article parents
     */
    public static final int ARTICLE_PARENTS_ID = 1;

    /**
     * Manager of all resources
     */
    private ResourceManager _rm;
    /** The map containing all attribute meta info*/
    private AttributeMetaMap _metaMap;
    /** The sorting strategy for all articles */
    private AttributeSearchSortStrategy _articleSortStrategy;
    /** The sorting strategy for all departments */
    private AttributeSearchSortStrategy _departmentSortStrategy;
    /** The list of attribute ids which must not be taken into account during search */
    private int[] _ignoredAttributeIds;

    private AttributeSearch(AttributeSearchSortStrategy articleSortStrategy,
                            AttributeSearchSortStrategy departmentSortStrategy,
                            int[] ignoredAttributes) {
        // Resources and attribute meta come from the application's core service at construction
        // time. Attribute meta is always taken from the article index, even for department
        // searches.
        App app = App.getInstance();
        CoreService coreService = app.getCoreService();
        _rm = coreService.getResourceManager();
        _metaMap = coreService.getAttributeMetaMap(ARTICLE_INDEX_ID);
        _articleSortStrategy = articleSortStrategy;
        _departmentSortStrategy = departmentSortStrategy;
        _ignoredAttributeIds = ignoredAttributes;
    }

    /**
     * Builds the correct search criteria to retrieve the new list of attributes
     * based on the combination of the passed attribute list. The result is returned
     * to the {@link ResultListener} object.
     * @param departmentId the department to search for
     * @param attributes the list of attributes
     * @param articleIds the list of article ids to search for
     * @param textQuery the text to search
     * @param searchCriteria additional search criteria
     * @param resultListener the object which will be notified when search finishes
     */
    public void searchAndUpdateAttributeList(final Integer departmentId, final List<Attribute> attributes,
                                             int[] articleIds, final String textQuery,
                                             List<SearchCriterion> searchCriteria, final ResultListener resultListener) {
        AttributeSearchQuery query = buildFindArticlesQuery(departmentId, textQuery);
        // Collects values for up to MAX_ATTRIBUTES attributes, skipping the ignored ids. This is
        // what lets the result propose a fresh attribute list.
        query.setCollectTopNAttributeValues(MAX_ATTRIBUTES, _ignoredAttributeIds);
        if(attributes != null) {
            for (Attribute attr : attributes) {
                // Only master attributes that are active restrict this first query; the second
                // pass applies every active attribute.
                if(attr.isMaster() && attr.isActive()) {
                    List<SearchCriterion> criteria = buildCriteria(attr);
                    for (SearchCriterion criterion : criteria) {
                        query.addCriterion(criterion);
                    }
                }
            }
        }// if attributes != null

        // text criterion
        SearchCriterion textCriterion = buildTextCriterion(textQuery);
        if(textCriterion != null) {
            query.addCriterion(textCriterion);
        }
        if (searchCriteria != null) {
            for (SearchCriterion criterion : searchCriteria) {
                query.addCriterion(criterion);
            }
        }
        if(articleIds != null && articleIds.length > 0) {
            // A null or empty array means the keys are not restricted, not that nothing may match.
            query.setKeysIn(articleIds);
        }

        _rm.attributeSearch(query, new AttributeSearchResultListener() {
            @Override
            public void attributeSearchFinished(final AttributeSearchResult result) {
                logResult(result);
                List<Attribute> attrs = new ArrayList<Attribute>();
                // Only attribute ids whose meta is known and whose values are counted enum or
                // numeric values become attributes; buildAttribute returns null for the rest, and
                // they are dropped here.
                for(int attrId: result.getAttributes()) {
                    Attribute attr = buildAttribute(attrId, result);
                    if(attr != null) {
                        attrs.add(attr);
                    }
                } // for
                boolean isAnotherSearchNecessary = false;

                // fix attribute list if necessary
                if(attributes != null && !attributes.isEmpty()) {
                    for(Attribute attr: attributes) {
                        int index = attrs.indexOf(attr);
                        if(index != -1) {
                            // replace an existing attribute
                            attrs.set(index, attr);
                        }
                        else {
                            // add a previously existing attribute that is missing from the result
                            attrs.add(attr);
                        }
                    } // for
                    // Any non-empty input list forces a second pass through search() with
                    // updateNumericValues = true. That pass recomputes values and counts for the
                    // merged list, including the attributes carried over from the caller. Only an
                    // empty or null list delivers this first result directly.
                    isAnotherSearchNecessary = true;
                }// if attributes != null

                // Runs after the merge so that carried-over attributes also take part in the title
                // count.
                fixDuplicateAttributeNames(attrs);

                // The second pass reports its own keys and match counts to the listener, so this
                // first result never reaches the caller when attributes were given.
                if(isAnotherSearchNecessary) {
                    search(departmentId, attrs, articleIds, textQuery, searchCriteria,
                            true, resultListener);
                }
                else {
                    // final result
                    resultListener.onAttributeSearchFinished(attrs, result.getKeys(), null,
                            result.getTotalMatches(), result.getExcessKeys());
                }
            }
        });
    }



    /**
     * Searches with the given attributes without updating the raw numeric values.
     * @param departmentId the department to search for
     * @param attributes the list of attributes
     * @param articleIds the list of article ids to search for
     * @param textQuery the text to search
     * @param criteria user-defined search criteria
     * @param resultListener the object which will be notified when search finishes
     */
    public void search(final Integer departmentId, final List<Attribute> attributes,
                       int[] articleIds, final String textQuery, List<SearchCriterion> criteria,
                       final ResultListener resultListener) {
        search(departmentId, attributes, articleIds, textQuery, criteria, false, resultListener);
    }

    /**
     * General building method for a list of articles and optionally a string query. The
     * attributes are updated with the values of the search result.
     * @param departmentId the department to search for
     * @param attributes the list of attributes
     * @param articleIds the list of article ids to search for
     * @param textQuery the text to search
     * @param searchCriteria user-defined search criteria
     * @param updateNumericValues flag if the numeric values should be stored as raw values
     * @param resultListener the object which will be notified when search finishes
     */
    private void search(final Integer departmentId, final List<Attribute> attributes,
                       int[] articleIds, final String textQuery, List<SearchCriterion> searchCriteria,
                        final boolean updateNumericValues, final ResultListener resultListener) {
        AttributeSearchQuery query = buildFindArticlesQuery(departmentId, textQuery);
        if(attributes != null) {
            for (Attribute attr : attributes) {
                // Values are collected for every given attribute, active or not, so each one can
                // be updated from this result.
                query.setCollectAttributeValues(attr.getAttributeId());
                if(attr.isActive()) {
                    List<SearchCriterion> criteria = buildCriteria(attr);
                    for (SearchCriterion criterion : criteria) {
                        query.addCriterion(criterion);
                    }
                }
            }
        }// if attributes != null
        // text criterion
        SearchCriterion textCriterion = buildTextCriterion(textQuery);
        if(textCriterion != null) {
            query.addCriterion(textCriterion);
        }
        if (searchCriteria != null) {
            for (SearchCriterion criterion : searchCriteria) {
                query.addCriterion(criterion);
            }
        }
        if(articleIds != null && articleIds.length > 0) {
            query.setKeysIn(articleIds);
        }

        _rm.attributeSearch(query, new AttributeSearchResultListener() {
            @Override
            public void attributeSearchFinished(final AttributeSearchResult result) {
                logResult(result);
                // The attributes are updated in place, and the same list instance is returned to
                // the listener.
                if(attributes != null) {
                    for (Attribute attr : attributes) {
                        updateAttribute(attr, result, updateNumericValues);
                    }
                }
                resultListener.onAttributeSearchFinished(attributes, result.getKeys(), null,
                        result.getTotalMatches(), result.getExcessKeys());
            }
        });
    }

    /**
     * Build method for a purely-string query
     * @param departmentId the department to search for
     * @param textQuery the text to search
     * @param criteria user-defined search criteria
     * @param articleIds the list of article ids to search for
     * @param departmentIds the list of department ids to search for
     * @param resultListener the object which will be notified when search finishes
     */
    public void searchText(final Integer departmentId,
                           final String textQuery, List<SearchCriterion> criteria, int[] articleIds,
                           int[] departmentIds, final ResultListener resultListener) {
        final AttributeSearchQuery articleQuery = buildFindArticlesQuery(departmentId, textQuery);
        final AttributeSearchQuery departmentQuery = buildFindDepartmentsQuery(departmentId, textQuery);

        if(articleIds != null && articleIds.length > 0) {
            articleQuery.setKeysIn(articleIds);
        }
        if(departmentIds != null && departmentIds.length > 0) {
            departmentQuery.setKeysIn(departmentIds);
        }
        // text criterion
        SearchCriterion textCriterion = buildTextCriterion(textQuery);
        if(textCriterion != null) {
            articleQuery.addCriterion(textCriterion);
            departmentQuery.addCriterion(textCriterion);
        }
        if (criteria != null) {
            for (SearchCriterion criterion : criteria) {
                articleQuery.addCriterion(criterion);
                departmentQuery.addCriterion(criterion);
            }
        }

        _rm.attributeSearch(articleQuery, new AttributeSearchResultListener() {
            @Override
            public void attributeSearchFinished(final AttributeSearchResult result) {
                logResult(result);
                // This shadows the articleIds parameter, which only restricted the query keys. The
                // result keys are what get delivered.
                final int[] articleIds = result.getKeys();
                final int totalArticleMatches = result.getTotalMatches();
                final int articleExcessKeys = result.getExcessKeys();

                // The department query runs only after the article query has finished. The
                // listener is called once, with the keys of both queries and their match and
                // excess counts summed.
                _rm.attributeSearch(departmentQuery, new AttributeSearchResultListener() {
                    @Override
                    public void attributeSearchFinished(AttributeSearchResult result) {
                        logResult(result);
                        int[] departmentIds = result.getKeys();

                        // This sum counts article and department hits together. For example, 40
                        // article matches plus 5 department matches gives 45.
                        int totalMatches = totalArticleMatches + result.getTotalMatches();
                        int excessKeys = articleExcessKeys + result.getExcessKeys();

                        // A null attribute list tells the listener that no attributes were built
                        // for a text-only search.
                        resultListener.onAttributeSearchFinished(null, articleIds, departmentIds,
                                totalMatches, excessKeys);
                    }
                });
            }
        });

    }

    /**
     * Builds the query object with {@link SearchCriterion criteria}s to search in the articles
     * @param departmentId the optional id of the department, or null if no department was chosen
     * @param sortPrefix the string prefix for sorting (or null if no sort prefix chosen)
     * @return the valid article search query
     */
    private AttributeSearchQuery buildFindArticlesQuery(final Integer departmentId, final String sortPrefix) {
        AttributeSearchQuery query;
        if(departmentId != null) {
            // Articles are filtered to the department itself plus every department found by the
            // ancestors query. That query runs as a nested search inside this article query.
            AttributeSearchQuery ancestorsQuery = buildFindDepartmentAncestorsQuery(departmentId);

            AttributeValues departmentIdList = new Union(new SearchResultValues(ancestorsQuery),
                    new SingleValue(departmentId));
            query = new AttributeSearchQuery(ARTICLE_INDEX_ID);
            SearchCriterion ancestorCriterion = SearchCriterion.buildSearchCriterion(
                    ARTICLE_PARENTS_ID, SetMatchType.INTERSECTION, departmentIdList);
            query.addCriterion(ancestorCriterion);
        }// if departmentId != null
        else {
            query = new AttributeSearchQuery(ARTICLE_INDEX_ID);
        }

        // Occurrence counts are needed to fill Value occurrences and the numeric counts from the
        // result.
        query.setCountOccurrences(true);

        // A sort strategy that accepts the text as a sort prefix collects keys ordered by that
        // prefix. Otherwise keys are collected ordered by attribute and direction. In both cases
        // at most MAX_RESULTS keys are collected.
        if(_articleSortStrategy.useSortPrefix(sortPrefix)) {
            query.setCollectKeys(MAX_RESULTS, _articleSortStrategy.getAttributeId(),
                    sortPrefix);
        }
        else {
            query.setCollectKeys(MAX_RESULTS, _articleSortStrategy.getAttributeId(),
                    _articleSortStrategy.isAscending());
        }
        return query;
    }

    /**
     * Builds the query object with {@link SearchCriterion criteria}s to search in departments.
     * @param departmentId the optional id of the department, or null if no department was chosen
     * @param sortPrefix the string prefix for sorting (or null if no sort prefix chosen)
     * @return the valid department search query
     */
    private AttributeSearchQuery buildFindDepartmentsQuery(final Integer departmentId, final String sortPrefix) {
        AttributeSearchQuery query;
        if(departmentId != null) {
            // With a department given, the department query searches for departments whose
            // ancestors contain it, and the department itself is not added here. The article
            // query, by contrast, includes the department itself.
            query = buildFindDepartmentAncestorsQuery(departmentId);
        }// if departmentId != null
        else {
            query = new AttributeSearchQuery(DEPARTMENT_INDEX_ID);
        }
        if(_departmentSortStrategy.useSortPrefix(sortPrefix)) {
            query.setCollectKeys(MAX_RESULTS, _departmentSortStrategy.getAttributeId(),
                    sortPrefix);
        }
        else {
            query.setCollectKeys(MAX_RESULTS, _departmentSortStrategy.getAttributeId(),
                    _departmentSortStrategy.isAscending());
        }
        return query;
    }

    /**
     * Builds the query to search for all department ancestors
     * @param departmentId the department id
     * @return the query to find all department ancestors
     */
    private AttributeSearchQuery buildFindDepartmentAncestorsQuery(int departmentId) {
        AttributeSearchQuery query = new AttributeSearchQuery(DEPARTMENT_INDEX_ID);
        SearchCriterion criterion = SearchCriterion.buildSearchCriterion(DEPARTMENT_ANCESTORS_ID,
                MatchType.CONTAINS, departmentId);
        query.addCriterion(criterion);
        // The ancestors query only supplies a set of ids to other queries, so counts are not
        // collected.
        query.setCountOccurrences(false);
        return query;
    }

    /**
     * Hook for logging the search result; currently does nothing.
     * @param result the search result
     */
    private void logResult(final AttributeSearchResult result) {
    }

    /**
     * Creates the attribute for the passed result object.
     * @param attributeId the id of the attribute
     * @param result the object containing all search results
     * @return the new instance to be added to the attribute list or null if the attribute
     * meta could not be retrieved or is not supported
     */
    private Attribute buildAttribute(final int attributeId, final AttributeSearchResult result) {
        Attribute attr = null;
        AttributeMeta meta = _metaMap.getAttributeMeta(attributeId);
        if(meta != null) {
            AttributeValues attributeValues = result.getValues(attributeId);

            if(meta instanceof EnumAttributeMeta &&
                    attributeValues instanceof CountedValues) {

                CountedValues countedValues = (CountedValues)attributeValues;
                List<Value> values = new ArrayList<Value>();
                EnumAttributeMeta enumMeta = (EnumAttributeMeta)meta;
                int[] valueIds = countedValues.getValues();

                // Values are listed in the order given by the enum meta, not in result order. Each
                // value carries its occurrence count from this result.
                for (AttributeEnumValue enumValue : enumMeta.getSortedEnumValues(valueIds)) {
                    int valueId = enumValue.getValueId();
                    int occurrences = countedValues.getOccurrenceCount(valueId);
                    Value value = new Value(valueId, enumValue.getName(), occurrences);
                    values.add(value);
                }
                attr = new ValuesAttribute(attributeId,
                        meta.getName(), values, enumMeta.isEnumValuesExclusive(),
                        result.getTotalMatches());
            }
            else if(meta instanceof NumericAttributeMeta &&
                    attributeValues instanceof CountedValues) {

                CountedValues countedValues = (CountedValues)attributeValues;
                NumericAttributeMeta numericMeta = (NumericAttributeMeta)meta;
                attr = new NumericAttribute(attributeId, meta.getName(), countedValues, numericMeta);
            }
            else {
                Log.w("IFXShop", "Unsupported attribute meta: " + meta);
            }

            if(attr != null) {
                // Master status and priority come from the meta map, not from the search result.
                attr.setMaster(_metaMap.isMasterAttribute(attributeId));
                attr.setPriority(_metaMap.getAttributePriority(attributeId));
            }
        }// if meta != null
        return attr;
    }

    /**
     * Updates the attribute according to the new search result.
     * @param attribute the attribute to update
     * @param result the object containing all search results
     * @param updateNumericValues flag if the numeric values should be stored as raw values
     */
    private void updateAttribute(final Attribute attribute, final AttributeSearchResult result,
                                   boolean updateNumericValues) {

        int attrId = attribute.getAttributeId();
        AttributeMeta meta = _metaMap.getAttributeMeta(attrId);
        if(meta != null) {
            // Enum attributes are updated even when the result holds no counted values for them.
            // Numeric attributes, in contrast, are left unchanged in that case.
            if(meta instanceof EnumAttributeMeta) {
                // These casts assume the attribute type matches its meta type, ValuesAttribute for
                // enum meta and NumericAttribute for numeric meta. That holds for attributes
                // created by buildAttribute.
                updateEnumValues((ValuesAttribute)attribute, result, (EnumAttributeMeta)meta);
            }
            else if(meta instanceof NumericAttributeMeta) {
                AttributeValues values = result.getValues(attrId);
                if (values instanceof CountedValues) {
                    NumericAttribute numericAttribute = (NumericAttribute) attribute;
                    // True only in the second pass from searchAndUpdateAttributeList, where raw
                    // values are replaced. Otherwise only the occurrence counts are refreshed.
                    if(updateNumericValues) {
                        numericAttribute.setRawValues((CountedValues)values);
                    }
                    else {
                        numericAttribute.updateOccurrenceCounts((CountedValues)values);
                    }
                }
            }
            else {
                throw new RuntimeException("Unsupported attribute meta: " + meta);
            }
        }
    }


    /**
     * Builds the list of search criteria from the selection of an attribute.
     * @param attr attribute instance
     * @return the list of criteria based on the attribute type and its selection
     */
    private List<SearchCriterion> buildCriteria(final Attribute attr) {
        int attributeId = attr.getAttributeId();
        List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
        if (attr instanceof NumericAttribute) {
            NumericAttribute numericAttr = (NumericAttribute) attr;
            int selectionMode = numericAttr.getSelectionMode();
            // Mode 0 filters by a range of raw values, and mode 1 filters by discrete value ids.
            // Any other mode throws.
            switch(selectionMode) {
                case 0: { // selected range
                    NumericRange selectedRange = numericAttr.getSelectedRange();
                    if (selectedRange != null) {
                        // Selected bounds are converted to the raw scale before the range
                        // criterion is built.
                        int fromValue = numericAttr.toRawValue(selectedRange.getFrom());
                        int toValue = numericAttr.toRawValue(selectedRange.getTo());
                        SearchCriterion criterion = SearchCriterion.buildSearchCriterion(attributeId,
                                fromValue, toValue, true);
                        criteria.add(criterion);
                    }
                    break;
                }
                case 1: { // selected values
                    ArrayValues valueIds = getValueIds(numericAttr.getSelectedValues());
                    // A null selection adds no criterion. An empty, non-null selection still adds
                    // an intersection with no ids.
                    if (valueIds != null) {
                        SearchCriterion criterion = SearchCriterion.buildSearchCriterion(attributeId,
                                SetMatchType.INTERSECTION, valueIds);
                        criteria.add(criterion);
                    }
                    break;
                }
                default: {
                    throw new RuntimeException("Unsupported selection mode " + selectionMode);
                }
            }
        }
        else if (attr instanceof ValuesAttribute) {
            ValuesAttribute valuesAttr = (ValuesAttribute) attr;
            ArrayValues valueIds = getValueIds(valuesAttr.getSelectedValues());
            if (valueIds != null) {
                SearchCriterion criterion = SearchCriterion.buildSearchCriterion(attributeId,
                        SetMatchType.INTERSECTION, valueIds);
                criteria.add(criterion);
            }
        }
        else {
            Log.e("IFXShop", "Invalid attribute: " + attr.getClass().getName());
        }

        return criteria;
    }

    /**
     * Helper method to build the text search criterion.
     * @param query string query
     * @return the built text criterion, or null if the query is null or empty
     */
    private SearchCriterion buildTextCriterion(final String query) {
        SearchCriterion criterion = null;
        // An empty string is treated like null, so no text criterion is added.
        if(query != null && query.length() > 0) {
            criterion = SearchCriterion.buildSearchCriterion(TEXT_ATTRIBUTE, query,
                    StringMatchType.QUERY);
        }
        return criterion;
    }

    /**
     * Builds the list of value ids for the given values.
     * @param values the selected values
     * @return wrapped list of ids in ArrayValues object, or null if values is null
     */
    private ArrayValues getValueIds(List<Value> values) {
        ArrayValues ret = null;
        if(values != null) {
            int count = values.size();
            int[] valueArray = new int[count];
            int i = 0;
            for (Value value : values) {
                valueArray[i++] = value.getValueId();
            }
            ret = new ArrayValues(valueArray);
        }

        return ret;
    }

    /**
     * Updates the existing attribute values and adds all new values from the search result.
     * Values already present in the attribute are kept with their occurrence counts updated.
     * @param attr the attribute to be updated
     * @param result the search result delivered from the search engine
     * @param meta the meta information for the attribute
     */
    private void updateEnumValues(ValuesAttribute attr, AttributeSearchResult result,
                                        EnumAttributeMeta meta) {
        int attrId = attr.getAttributeId();
        AttributeValues attributeValues = result.getValues(attrId);
        if(attributeValues instanceof CountedValues) {
            CountedValues values = (CountedValues) attributeValues;
            int[] newValueIds = values.getValues();
            if(newValueIds == null) {
                Log.e("IFXShop", "updateEnumValues(): newValue is null for attribute " +
                        attr.getAttributeId());
            }
            else {
                List<Value> newValues = new ArrayList<Value>();
                // Value ids already present in the attribute are kept even when this result no
                // longer reports them, so a selected value does not vanish from the list.
                newValueIds = merge(newValueIds, attr.getValueIds());
                for (AttributeEnumValue enumValue : meta.getSortedEnumValues(newValueIds)) {
                    int valueId = enumValue.getValueId();
                    Value oldValue = attr.getValue(valueId);
                    // For ids taken only from the attribute, this returns whatever count
                    // CountedValues gives for an id it did not report.
                    int occurrences = values.getOccurrenceCount(valueId);

                    // The existing Value object is reused so that its state, such as selection,
                    // survives the update.
                    if (oldValue != null) {
                        oldValue.setOccurrences(occurrences);
                        newValues.add(oldValue);
                    } else {
                        Value value = new Value(valueId, enumValue.getName(), occurrences);
                        newValues.add(value);
                    }
                } // for
                // Passes the new total matches along with the values, matching the constructor in
                // buildAttribute.
                attr.setValues(newValues, result.getTotalMatches());
            }// if newValueIds == null else
        }
    }

    /**
     * Marks all attributes whose title occurs more than once to use the extended title
     * @param attributes the attributes to change
     */
    private void fixDuplicateAttributeNames(List<Attribute> attributes) {
        HashMap<String, Integer> titleCountMap = new HashMap<String, Integer>();
        // count titles
        for(Attribute attr: attributes) {
            String title = attr.getTitle();
            Integer count = titleCountMap.get(title);
            if(count == null) {
                count = 0;
            }
            titleCountMap.put(title, count + 1);
        } // for

        // mark duplicates
        for(Attribute attr: attributes) {
            Integer count = titleCountMap.get(attr.getTitle());
            // Every attribute sharing a title is marked, including the first one found.
            if(count > 1) {
                attr.setUseExtendedTitle();
            }
        } // for
    }

    /**
     * Merges two arrays of numbers without duplicates.
     * @param a first integer array
     * @param b second integer array
     * @return merged sorted array
     */
    private int[] merge(int[] a, int[] b) {
        int aLen = a.length;
        int bLen = b.length;
        int[] tmp = new int[aLen + bLen];
        System.arraycopy(a, 0, tmp, 0, aLen);
        System.arraycopy(b, 0, tmp, aLen, bLen);
        Arrays.sort(tmp);
        int tmpLen = tmp.length;
        // Guards the loop below, which assumes tmp[0] exists as the first unique value.
        if(tmpLen == 0) {
            return tmp;
        }
        // In-place de-duplication of the sorted array. retIndex is the length of the unique
        // prefix, so tmp[retIndex - 1] is the last kept value. Example: {3,1,3,2} sorts to
        // {1,2,3,3}, the unique prefix ends at 3, and {1,2,3} is returned.
        int retIndex = 1;
        int tmpIndex = 1;
        while(tmpIndex < tmpLen) {
            if(tmp[tmpIndex] != tmp[retIndex - 1]) {
                tmp[retIndex++] = tmp[tmpIndex];
            }
            tmpIndex++;
        }
        int len = retIndex;
        int[] ret = new int[len];
        System.arraycopy(tmp, 0, ret, 0, len);
        return ret;
    }
}
