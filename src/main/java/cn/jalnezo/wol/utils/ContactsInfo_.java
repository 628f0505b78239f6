/*
 * Describes the ContactsInfo entity to ObjectBox: its three properties, names, entity id 3, id
 * getter and cursor factory. MyObjectBox registers the singleton __INSTANCE with the store
 * builder, and ContactsInfoCursor takes its property ids and id getter from here. The Property
 * constants also serve as query keys, as ContactsUtil does with number.
 */
package cn.jalnezo.wol.utils;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ContactsInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ContactsInfo_ implements EntityInfo<ContactsInfo> {

    /**
     * The second argument is the schema property id; 1, 2 and 3 match the ids given to these
     * properties in MyObjectBox.getModel.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property name = new Property(1, 2, String.class, "name");
    public static final Property number = new Property(2, 3, String.class, "number");
    /**
     * Array order follows the first argument of each property, 0 to 2.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            number
    };
    public static final Property __ID_PROPERTY = id;
    public static final String __DB_NAME = "ContactsInfo";
    /**
     * Must equal the id 3 passed for ContactsInfo in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "ContactsInfo";
    public static final Class<ContactsInfo> __ENTITY_CLASS = ContactsInfo.class;
    public static final CursorFactory<ContactsInfo> __CURSOR_FACTORY = new ContactsInfoCursor.Factory();
    @Internal
    static final ContactsInfoIdGetter __ID_GETTER = new ContactsInfoIdGetter();
    public static final ContactsInfo_ __INSTANCE = new ContactsInfo_();
    @Override
    public Class<ContactsInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ContactsInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ContactsInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    /**
     * The id property is declared as primitive long, so the getter reads it with no null handling.
     */
    @Internal
    static final class ContactsInfoIdGetter implements IdGetter<ContactsInfo> {
        @Override
        public long getId(ContactsInfo object) {
            return object.getId();
        }
    }
}
