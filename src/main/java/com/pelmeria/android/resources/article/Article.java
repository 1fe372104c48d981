/*
 * Base article record: name, number, lock flag, per-order limit, base and sales units, icon,
 * parent department and description. The PolymorphicObject annotation lists StandardArticle and
 * ConfigArticle as its subtypes. Each subtype overrides getType and getTypeName, so toString
 * prefixes its output with the concrete name and callers can switch on the type constants.
 * hashCode folds only these base fields, and neither subtype overrides it, so their own fields
 * never change the hash.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

import java.io.Serializable;

@PolymorphicObject(classes={StandardArticle.class,ConfigArticle.class})
public class Article
implements Serializable
{
    private static final long serialVersionUID = 1L;


    // Type codes returned by getType: -1 here, 0 for StandardArticle, 1 for ConfigArticle.
    public static final int BASE_ARTICLE = -1;

    public static final int STANDARD_ARTICLE = 0;

    public static final int CONFIG_ARTICLE = 1;

    // Stored in _maximumPerOrder to mean there is no per-order limit.
    private static final int MAX_PER_ORDER_UNLIMITED = -1;


    @SerializableField(type = 6, position = 0, optional=true)
    protected Integer _iconId;

    @SerializableField(type = 0, position =  1)
    protected boolean _locked;

    // Kept as a long although getMaximumPerOrder returns an int.
    @SerializableField(type = 8, position =  2)
    protected long _maximumPerOrder;

    @SerializableField(type = 13, position =  3, optional=true)
    protected String _baseUnit;

    @SerializableField(type = 22, position =  4)
    protected Unit _salesUnit;

    @SerializableField(type = 13, position = 5)
    protected String _name;

    @SerializableField(type = 13, position = 6)
    protected String _number;

    @SerializableField(type = 6, position = 7, optional=true)
    protected Integer _parentDepartmentId;

    @SerializableField(type = 13, position = 8, optional=true)
    protected String _description;


    public int getType()
    {
        return BASE_ARTICLE;
    }


    public String getTypeName()
    {
        return "Article";
    }


    public String getName()
    {
        return _name;
    }


    public void setName(String name)
    {
        this._name = name;
    }


    public String getDescription()
    {
        return _description;
    }


    public void setDescription(String description)
    {
        this._description = description;
    }


    public boolean isLocked()
    {
        return _locked;
    }


    public Integer getIconId()
    {
        return _iconId;
    }


    public void setIconId(Integer iconId)
    {
        this._iconId = iconId;
    }


    // Any other value is cast to int, which keeps only its low 32 bits; a stored 12 is returned as
    // 12, and a stored -1 as 2147483647.
    public int getMaximumPerOrder()
    {
        // the unlimited marker is reported as Integer.MAX_VALUE
        return (_maximumPerOrder == MAX_PER_ORDER_UNLIMITED ? Integer.MAX_VALUE
                : (int) _maximumPerOrder);
    }


    public String getNumber()
    {
        return _number;
    }


    public Integer getParentDepartmentId()
    {
        return _parentDepartmentId;
    }


    public void setParentDepartmentId(Integer id)
    {
        this._parentDepartmentId = id;
    }


    public Unit getSalesUnit()
    {
        return _salesUnit;
    }


    public String getBaseUnit()
    {
        return _baseUnit;
    }


    @Override
    public int hashCode()
    {
        // Starts from 23 and passes the running value, together with each base field in turn, to
        // HashCodeUtil.hash; subclass fields are not included.
        int r = 23;
        r = HashCodeUtil.hash(r, _iconId);
        r = HashCodeUtil.hash(r, _locked);
        r = HashCodeUtil.hash(r, _maximumPerOrder);
        r = HashCodeUtil.hash(r, _name);
        r = HashCodeUtil.hash(r, _number);
        r = HashCodeUtil.hash(r, _parentDepartmentId);
        r = HashCodeUtil.hash(r, _baseUnit);
        r = HashCodeUtil.hash(r, _salesUnit);
        r = HashCodeUtil.hash(r, _description);

        return r;
    }



    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // getTypeName is overridden in the subclasses, so a StandardArticle prints as
        // "StandardArticle: iconId=..." even from this base method.
        sb.append(getTypeName()).append(":");
        sb.append(" iconId=").append(_iconId);
        sb.append(", locked=").append(_locked);
        sb.append(", maximumPerOrder=").append(_maximumPerOrder);
        sb.append(", name=").append(_name);
        sb.append(", number=").append(_number);
        sb.append(", parentDepartmentId=").append(_parentDepartmentId);
        sb.append(", baseUnit=").append(_baseUnit);
        sb.append(", salesUnit=").append(_salesUnit);
        sb.append(", description=").append(_description);

        return sb.toString();
    }

}
