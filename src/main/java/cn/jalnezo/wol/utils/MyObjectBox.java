/*
 * Builds the ObjectBox store builder for this app's two entities. getModel declares each entity
 * and property with a numeric id paired with a unique id, plus the last entity, index and relation
 * ids, and serializes that to bytes; builder passes the bytes to BoxStoreBuilder and registers the
 * ContactsInfo_ and ForwardSMS_ entity infos. These ids must match the constants in those two
 * classes.
 */
package cn.jalnezo.wol.utils;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        // The model bytes are rebuilt on every call.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ContactsInfo_.__INSTANCE);
        builder.entity(ForwardSMS_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Last ids used: entity 3 and index 3, each with its unique id, and no relations.
        modelBuilder.lastEntityId(3, 4284426331683240465L);
        modelBuilder.lastIndexId(3, 2592055016113101254L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilderContactsInfo = modelBuilder.entity("ContactsInfo");
        // Entity id 3 matches ContactsInfo_.__ENTITY_ID; the last property id is that of number,
        // its highest.
        entityBuilderContactsInfo.id(3, 4284426331683240465L).lastPropertyId(3, 5648745685715524448L);
        entityBuilderContactsInfo.flags(1);
        // The second argument of property is a type code: each string uses 9, each id 6 and each
        // boolean 1.
        entityBuilderContactsInfo.property("id", 6).id(1, 5956872744485122527L).flags(5);
        entityBuilderContactsInfo.property("name", 9).id(2, 4012092949536229690L);
        // number is indexed with index id 3, the last index id declared above.
        entityBuilderContactsInfo.property("number", 9).id(3, 5648745685715524448L).flags(8).indexId(3, 2592055016113101254L);

        entityBuilderContactsInfo.entityDone();

        ModelBuilder.EntityBuilder entityBuilderForwardSMS = modelBuilder.entity("ForwardSMS");
        // Last property id 8 belongs to openpc, which has a higher id than content although
        // declared before it.
        entityBuilderForwardSMS.id(1, 8205477822965562816L).lastPropertyId(8, 2764341725477901717L);
        entityBuilderForwardSMS.flags(1);
        entityBuilderForwardSMS.property("ID", 6).id(1, 8697024506899225118L).flags(3);
        // from is indexed with index id 1; only from and ContactsInfo's number carry indexes.
        entityBuilderForwardSMS.property("from", 9).id(2, 1600612140602574538L).flags(8).indexId(1, 4836362631665540096L);
        entityBuilderForwardSMS.property("time", 9).id(3, 3201111245109180257L);
        entityBuilderForwardSMS.property("sms", 1).id(4, 7802695360175309136L).flags(4);
        entityBuilderForwardSMS.property("email", 1).id(5, 5918733412233731355L).flags(4);
        entityBuilderForwardSMS.property("web", 1).id(6, 5509992282258270218L).flags(4);
        entityBuilderForwardSMS.property("openpc", 1).id(8, 2764341725477901717L).flags(4);
        entityBuilderForwardSMS.property("content", 9).id(7, 9020562243897896247L);

        entityBuilderForwardSMS.entityDone();
        return modelBuilder.build();
    }
}
