// Stand-in for ObjectBox 1.x (not served in that version; see README), kept in memory for the life of the app:
// writes the model that MyObjectBox describes as text, one line an entity or property.
package io.objectbox;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public ModelBuilder lastEntityId(int id, long uid) {
        return line("lastEntityId " + id + " " + uid);
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return line("lastIndexId " + id + " " + uid);
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return line("lastRelationId " + id + " " + uid);
    }

    public EntityBuilder entity(String name) {
        line("entity " + name);
        return new EntityBuilder();
    }

    /**
     * ObjectBox encodes the model as FlatBuffers bytes; this stub returns its lines as UTF-8 text
     * instead.
     */
    public byte[] build() {
        return model.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private ModelBuilder line(String text) {
        model.append(text).append('\n');
        return this;
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            line(" id " + id + " " + uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            line(" lastPropertyId " + id + " " + uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            line(" flags " + flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            line(" property " + name + " type " + type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return line("entityDone");
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            line("  id " + id + " " + uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            line("  flags " + flags);
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            line("  indexId " + id + " " + uid);
            return this;
        }
    }
}
