/*
 * Builds an in-memory set of sample resources. Instances are kept in _resourceInstances, a map
 * from an integer resource id to a map from Ident to the object. The typed getters and adders each
 * wrap addResourceInstance and getResourceInstance with a fixed resource id. The constructor runs
 * init, which creates shops, homes and a shop configuration list, then a department tree whose
 * articles each get a price and a stock, then one article detail and a news group. Objects are
 * instantiated from the Resource registry passed in, and their fields are filled by reflection
 * through setField. Department and article ids are drawn from one static counter, so they differ
 * from each other and keep rising across instances.
 */
package com.pelmeria.android.ifxcore.mock;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.action.Action;
import com.pelmeria.android.resources.article.Article;
import com.pelmeria.android.resources.article.ArticleDetail;
import com.pelmeria.android.resources.article.StandardArticle;
import com.pelmeria.android.resources.department.Department;
import com.pelmeria.android.resources.home.Home;
import com.pelmeria.android.resources.image.Image;
import com.pelmeria.android.resources.news.NewsEntry;
import com.pelmeria.android.resources.news.NewsGroup;
import com.pelmeria.android.resources.price.Price;
import com.pelmeria.android.resources.price.RebatePrice;
import com.pelmeria.android.resources.shop.Shop;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.resources.stock.Stock;
import com.pelmeria.android.resources.stock.StockEntry;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.IntHashMap;

public class MockModel
{
    //
    // MEMBER
    //
    private static int _idCount = 0;

    /**
     * Domain ids for which a shop, a home and a shop configuration are created. Shops and homes
     * are keyed by array position, which equals the domain id because the values run from 0 to 3.
     */
    private int[] domainIds =
    {
        0,
        1,
        2,
        3
    };
    
    /**
     * Addresses from which getImageUrl chooses one by id.
     */
    private String[] _imageUrls =
    {
      "http://icons.iconarchive.com/icons/mcdo-design/cats/128/Drive-PRODUCT-Red-USB-icon.png",
      "http://icons.iconarchive.com/icons/dakirby309/simply-styled/128/Autodesk-Product-Design-Suite-icon.png",
      "http://icons.iconarchive.com/icons/treetog/junior/128/user-group-icon.png",
      "http://icons.iconarchive.com/icons/everaldo/kids-icons/128/agt-uninstall-product-icon.png",
      "http://icons.iconarchive.com/icons/custom-icon-design/pretty-office-3/128/product-sales-report-icon.png"
    };

    /**
     * Maps a resource id to a map from key to instance; each inner map is created lazily on the
     * first add for its resource id.
     */
    private IntHashMap<Map<Ident, Object>> _resourceInstances = new IntHashMap<Map<Ident, Object>>();
    /**
     * Registry of resource classes by resource id; createInstance needs an entry for every id it
     * is given.
     */
    private HashMap<Integer, Resource> _resources;

    //
    // PUBLIC
    //
    public MockModel(HashMap<Integer, Resource> resources)
    {
      _resources = resources;
      
      // All sample data is built during construction, so the model is complete once the
      // constructor returns.
      init();
    }
    
    @SuppressLint("UseSparseArrays")
    public void init()
    {
      int id;
      
      // Shop
      for (id = 0; id != domainIds.length; ++id)
      {
        // The shop and the home for a domain share the loop index as their Ident32 key.
        createShop(id);
        createHome(id);
      }
      
      // A single configuration list covers all domains and is stored under key 0.
      createShopSpecifierList();

      // Departments
      Department root = createDepartment(null, "Root");
      // Each createDepartment call takes the next counter value and appends it to the parent's
      // child ids. On a fresh counter the root gets 0, the same value that shops and homes were
      // given as their root department id.
      Department dep1 = createDepartment(root, "Elektronik & Automation");
      Department dep2 = createDepartment(root, "IT & Zubehör");
      Department dep3 = createDepartment(root, "Hobby & Freizeit");
      Department dep4 = createDepartment(root, "Promotionen");
      
      Department dep1_1 = createDepartment(dep1, "Aktive Bauelemente");
      Department dep1_1_1 = createDepartment(dep1_1, "Analoge Schaltungen");
      
      Article ad1 = createArticle(dep1_1_1, "AD-Wandler 1");
      createArticle(dep1_1_1, "AD-Wandler 2");
      
      Department dep1_2 = createDepartment(dep1, "Passive Bauelemente");
      
      Department dep1_2_1 = createDepartment(dep1_2, "Kondensatoren");
      // Adds twenty numbered articles, each with its own price and stock.
      for (id = 0; id != 20; ++id)
      {
        createArticle(dep1_2_1, "Kondensator " + (id + 1));
      }
      
      createArticle(dep2, "asdf");
      
      createArticle(dep3, "Dummy article 1");
      createArticle(dep3, "Dummy article 2");
      createArticle(dep3, "Dummy article 3");
      createArticle(dep3, "Dummy article 4");
      createArticle(dep3, "Dummy article 5");
      createArticle(dep3, "Dummy article 6");
      createArticle(dep4, "Dummy article 4.1");
      
      getDepartmentId(dep1).getId32();
      
      // Finds the numeric id assigned to ad1 by searching the article map, so that the detail is
      // stored under the same key.
      int artId = getArticleId(ad1).getId32();
      
      ArticleDetail artDet1 = new ArticleDetail();
      addArticleDetail(artId, artDet1);

      this.createNews();
    }

    /**
     * Creates the inner map for resId on first use, then stores the instance under key; adding
     * with a key that is already present replaces the earlier instance.
     */
    public void addResourceInstance(int resId, Ident key, Object instance)
    {
      Map<Ident, Object> resourceMap = _resourceInstances.get(resId);

      if (resourceMap == null)
      {
          resourceMap = new HashMap<Ident, Object>();

          _resourceInstances.put(resId, resourceMap);
      }

      resourceMap.put(key, instance); 
    }

    /**
     * Returns null when the resource id has no map or when the key is absent.
     */
    public Object getResourceInstance(int resId, Ident key)
    {
      Object result = null;
      Map<Ident, Object> resourceMap = _resourceInstances.get(resId);

      if (resourceMap != null)
      {
        result = resourceMap.get(key);
      }

      return result;
    }
    
    /**
     * Each typed accessor below uses a fixed resource id, and the add variants wrap the int id in
     * an Ident32. Lookups go through HashMap, so a caller has to pass an Ident that is equal to
     * the stored key.
     */
    public Article getArticle(Ident key)
    {      
      return (Article)getResourceInstance(2, key);
    }
    
    public void addArticle(int id, Article instance)
    {
      addResourceInstance(2, new Ident32(id), instance);
    }
    
    public ArticleDetail getArticleDetail(Ident key)
    {      
      return (ArticleDetail)getResourceInstance(6, key);
    }

    public void addArticleDetail(int id, ArticleDetail instance)
    {
      addResourceInstance(6, new Ident32(id), instance);
    }
    
    public Department getDepartment(Ident key)
    {      
      return (Department)getResourceInstance(5, key);
    }
    
    public void addDepartment(int id, Department instance)
    {
      addResourceInstance(5, new Ident32(id), instance);
    }
    
    public void addPrice(int id, Price instance)
    {
      addResourceInstance(3, new Ident32(id), instance);
    }
        
    public void addStock(int id, Stock instance)
    {
      addResourceInstance(4, new Ident32(id), instance);
    }
    
    public Image getImage(Ident id)
    {
      return (Image)getResourceInstance(12, id);
    }
    
    /**
     * Unlike the other adders, this stores the Ident as given, so any Ident subtype can be the key
     * for an image.
     */
    public void setImage(Ident id, Image image)
    {
      addResourceInstance(12, id, image);
    }
    
    public NewsEntry getNewsEntry(Ident id)
    {
      return (NewsEntry)getResourceInstance(18, id);
    }
    
    public void addNewsEntry(int id, NewsEntry instance)
    {
      addResourceInstance(18, new Ident32(id), instance);
    }
    
    public NewsGroup getNewsGroup(Ident id)
    {
      return (NewsGroup)getResourceInstance(17, id);
    }
    
    public void addNewsGroup(int id, NewsGroup instance)
    {
      addResourceInstance(17, new Ident32(id), instance);
    }
    
    public Shop getShop(Ident id)
    {
      return (Shop)getResourceInstance(1, id);
    }
    
    /**
     * Instantiates the shop class from the registry, sets its root department id to 0 by
     * reflection, and stores the shop under the given id.
     */
    public void createShop(int id)
    {
        Shop shop = (Shop)createInstance(1);
        
        setField(shop, "_rootDepartmentId", 0);
        
        this.addResourceInstance(1, new Ident32(id), shop);
    }
    
    /**
     * Builds one ShopConfiguration per domain id, all of private type, with a name built from the
     * domain id; for example, domain 2 gives Testshop2.
     */
    public void createShopSpecifierList()
    {
        ShopConfiguration[] shopSpecifiers = new ShopConfiguration[domainIds.length];
        
        ShopConfiguration shopSpecifier;
        for (int id = 0; id != domainIds.length; ++id)
        {
            int domainId = domainIds[id];
            
            shopSpecifier = new ShopConfiguration(domainId,
                                                  DomainType.PRIVATE,
                                                  "Testshop" + domainId,
                                                  "CH",
                                                  "de");
            shopSpecifiers[id] = shopSpecifier;
        }
        
        ShopConfigurationList shopSpecifierList = new ShopConfigurationList();
        
        shopSpecifierList.setShopConfigurations(shopSpecifiers);
        
        this.addResourceInstance(0, new Ident32(0), shopSpecifierList);
    }
    
    
    /**
     * Returns null unless the ident is an Ident32WithArgs. Otherwise it takes the absolute id
     * modulo the list size, so id 7 gives 7 % 5 = 2, the third address.
     */
    public String getImageUrl(Ident ident)
    {
      String result = null;
      
      if (ident instanceof Ident32WithArgs)
      {
        Ident32WithArgs ident32 = (Ident32WithArgs)ident;
        int id = ident32.getId32();

        result = _imageUrls[Math.abs(id) % _imageUrls.length];
      }

      return result;
    }

    /**
     * A home gets root department 0 and carousel news group 0, which is the key under which
     * createNews stores its group.
     */
    public void createHome(int id)
    {
        Home home = (Home)this.createInstance(19);
        
        home.setRootDepartmentId(0);
        
        setField(home, "_carouselNewsGroupId", 0);
        
        addResourceInstance(19, new Ident32(id), home);
    }
    
    
    // Sets a declared field by reflection, searching up the class hierarchy.
    private void setField(Object object, String fieldName, Object value)
    {
        try
        {
            Class<?> shopClass = object.getClass();
            Field field = null;

            // Starting from the runtime class, each NoSuchFieldException moves the search one
            // class up. The loop ends when the field is found or when the class chain runs out.
            while(field == null && shopClass != null)
            {

                try
                {
                    field = shopClass.getDeclaredField(fieldName);
                }
                catch (NoSuchFieldException nsfe)
                {
                    shopClass = shopClass.getSuperclass();
                }
            }
            
            if (field == null)
            {
                throw new RuntimeException("Field " + fieldName + " not found in class "
                                            + object.getClass().getName());
            }

            // Allows setting a field that would otherwise not be accessible from here, such as a
            // private one.
            field.setAccessible(true);
 
            field.set(object, value);
        }
        catch (Exception e)
        {
            // Any failure, including a missing field or a value of the wrong type passed to
            // field.set, is only logged, and the object keeps its previous field value.
            Log.e("IFXShop", e.getMessage(), e);
        }
    }

    /**
     * Creates an instance through the registered class's no-argument constructor. On any failure
     * it prints the stack trace and returns null.
     */
    private Object createInstance(int resId)
    {
      Object result = null;

      Resource resource = _resources.get(resId);

      try
      {
        result = resource.getResourceClass().newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      return result;
    }

    /**
     * Lets the registry build a specific class for the resource; articles use this to get a
     * StandardArticle.
     */
    private Object createInstance(int resId, Class<?> resCls)
    {
      Object result = null;

      Resource resource = _resources.get(resId);

      try
      {
        result = resource.createInstance(resCls);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      return result;
    }
    
    
    /**
     * Reverse lookup by a linear scan of the department map, comparing with equals. It returns the
     * first matching key, or null if there is none, and its cost grows with the number of
     * departments.
     */
    private Ident32 getDepartmentId(Department dep)
    {
        Ident32 result = null;

        Map<Ident, Object> resourceMap = _resourceInstances.get(5);

        if (resourceMap != null)
        {
            for (Map.Entry<Ident, Object> entry : resourceMap.entrySet())
            {
                if (entry.getValue().equals(dep))
                {
                    result = (Ident32)entry.getKey();
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Same linear reverse lookup as getDepartmentId, run over the article map.
     */
    private Ident32 getArticleId(Article article)
    {
        Ident32 result = null;
        
        Map<Ident, Object> resourceMap = _resourceInstances.get(2);
        
        if (resourceMap != null)
        {
            for (Map.Entry<Ident, Object> entry : resourceMap.entrySet())
            {
                if (entry.getValue().equals(article))
                {
                    result = (Ident32)entry.getKey();
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * The icon id is set from the counter before addArticle increments it, so it equals the
     * article's own id. The price and the stock are then stored under that id.
     */
    private Article createArticle(Department depId, String name)
    {
        Article article = (Article)createInstance(2, StandardArticle.class);
        
        article.setName(name);
        
        setField(article, "_iconId", _idCount);
        setField(article, "_quantityStep", new Short((short)1));
        setField(article, "_maximumPerOrder", new Short((short)100));
        
        int articleId = addArticle(depId, article);
        
        createPrice(articleId);
        createStock(articleId);
        
        return article;
    }
    
    /**
     * Chooses the price by id % 5. Remainders 0 to 2 give a RebatePrice with _value 450 and
     * _oldValue 460, and the others give a plain Price of 850. For example, id 7 gives remainder 2
     * and a rebate, while id 8 gives 3 and a plain price.
     */
    public void createPrice(int id)
    {
        Price price = null;
        
        switch(id % 5)
        {
            case 0:
            case 1:
            case 2:
                RebatePrice rebatePrice = new RebatePrice();
                setField(rebatePrice, "_value", 450);
                setField(rebatePrice, "_oldValue", 460);
                setField(rebatePrice, "_vat", (short)1);
                
                price = rebatePrice;
                break;
            default:
                Price standardPrice = new Price();
                setField(standardPrice, "_value", 850);
                setField(standardPrice, "_vat", (short)1);
                
                price = standardPrice;
                break;
        }
        
        addPrice(id, price);
    }
    
    /**
     * Each stock holds a single entry with quantity 1.
     */
    public void createStock(int id)
    {
        Stock stock = new Stock();
        StockEntry stockEntry = new StockEntry();
        
        setField(stockEntry, "_quantity", 1);
        setField(stock, "_entries", new StockEntry[]{stockEntry});
        
        addStock(id, stock);
    }

    /**
     * Takes the next counter value as the article id, stores the article under it, and appends the
     * id to the department's article list before returning it.
     */
    private int addArticle(Department dep, Article article)
    {
        int articleId = _idCount++;
        
        this.addArticle(articleId, article);
        
        int[] artIds = dep.getArticleIds();
        
        dep.setArticleIds(addToIntArray(artIds, articleId));
        
        return articleId;
    }

    /**
     * Returns a new array one element longer with id appended, treating a null array as empty; for
     * example, {4, 9} with 12 gives {4, 9, 12}.
     */
    private int[] addToIntArray(int[] array, int id)
    {
        int length = 0;

        if (array != null)
        {
            length = array.length;
        }

        int[] newArray = new int[length + 1];

        for (int counter = 0; counter < length; ++counter)
        {
            newArray[counter] = array[counter];
        }

        newArray[length] = id;
        
        return newArray;
    }

    /**
     * Starts the department with empty article and child lists, so later appends always have an
     * array to copy. Its icon id equals its own id because the counter is read before it is
     * incremented.
     */
    private Department createDepartment(Department parent, String name)
    {
        Department dep = (Department)createInstance(5);
        
        dep.setName(name);
        dep.setArticleIds(new int[] {});
        dep.setChildrenIds(new int[] {});
        
        setField(dep, "_iconId", _idCount);
        
        int depId = _idCount++;
        
        this.addDepartment(depId, dep);
        
        if (parent != null)
        {
            int[] depIds = parent.getChildrenIds();
            
            parent.setChildrenIds(addToIntArray(depIds, depId));
        }
        
        return dep;
    }
    
    /**
     * Entries get ids 1 to 3, with labels and titles ending in their id. The group stored under
     * key 0 lists all three entries.
     */
    private void createNews()
    {   
        int[] entryIds = new int[] { 1, 2, 3 };

        for (int counter = 0; counter < entryIds.length; ++counter)
        {
          int id = entryIds[counter];
          NewsEntry entry = createNewsEntry(id, "NewsLabel" + id, "NewsTitle" + id);

          this.addNewsEntry(id, entry);
        }
        
        NewsGroup group = (NewsGroup)createInstance(17);

        group.setNewsEntryIds(entryIds);
        group.setTitle("NewsGroup1");
        
        this.addNewsGroup(0, group);
    }

    /**
     * The icon id is set to the entry id, and actions are set to an empty array rather than null.
     */
    private NewsEntry createNewsEntry(int id, String label, String title)
    {
      NewsEntry result = (NewsEntry)createInstance(18);

      result.setLabel(label);
      result.setTitle(title);
      result.setIconId(id);
      
      Action[] actions = new Action[] {};
      
      result.setActions(actions);
      
      return result;
    }
}
