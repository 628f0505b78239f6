/*
 * Describes the ForwardSMS entity to ObjectBox: eight properties, entity id 1, and the id getter
 * and cursor factory used by the store and ForwardSMSCursor. MyObjectBox passes the singleton
 * __INSTANCE to the store builder, and the Property constants double as query keys. Property ids
 * must agree with MyObjectBox.getModel, where openpc has id 8 and content id 7.
 */
package cn.jalnezo.wol.utils;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ForwardSMS". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ForwardSMS_ implements EntityInfo<ForwardSMS> {

    // Leading underscores for static constants to avoid clashes with property names

    public static final String __DB_NAME = "ForwardSMS";

    /**
     * Must match the id 1 given to ForwardSMS in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "ForwardSMS";

    public static final Class<ForwardSMS> __ENTITY_CLASS = ForwardSMS.class;

    public static final CursorFactory<ForwardSMS> __CURSOR_FACTORY = new ForwardSMSCursor.Factory();
    @Internal
    static final ForwardSMSIdGetter __ID_GETTER = new ForwardSMSIdGetter();

    public final static ForwardSMS_ __INSTANCE = new ForwardSMS_();

    /**
     * Boxed Long, so an unsaved entity may hold null; the id getter maps that to 0.
     */
    public final static Property ID = new Property(0, 1, Long.class, "ID", true, "ID");

    public final static Property from = new Property(1, 2, String.class, "from");

    public final static Property time = new Property(2, 3, String.class, "time");

    public final static Property sms = new Property(3, 4, boolean.class, "sms");

    public final static Property email = new Property(4, 5, boolean.class, "email");

    public final static Property web = new Property(5, 6, boolean.class, "web");

    /**
     * The first argument is the position in __ALL_PROPERTIES (6) and the second the schema id from
     * MyObjectBox (8); the two need not agree.
     */
    public final static Property openpc = new Property(6, 8, boolean.class, "openpc");

    public final static Property content = new Property(7, 7, String.class, "content");

    /**
     * Order follows each property's first constructor argument, 0 to 7.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            ID,
            from,
            time,
            sms,
            email,
            web,
            openpc,
            content
    };

    public final static Property __ID_PROPERTY = ID;

    @Override
    public Class<ForwardSMS> getEntityClass() {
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
    public IdGetter<ForwardSMS> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ForwardSMS> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ForwardSMSIdGetter implements IdGetter<ForwardSMS> {
        @Override
        public long getId(ForwardSMS object) {
            // A null ID reads as 0, the same value the cursor sends to request a new id.
            Long id = object.ID;
            return id != null ? id : 0;
        }
    }

}
