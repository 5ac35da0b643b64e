/*
 * Declares an abstract contract for turning objects into field tables and back, creating extension
 * entries, and setting, resetting, finishing and building values; subclasses implement everything.
 */
package app.schema;

public abstract class Codec {

    public abstract FieldTable encode(Object object);

    public abstract FieldTable decode(Object proto);

    public abstract ExtensionEntry newField(FieldRegistry registry, ProtoMessage message, int number);

    public abstract Object build();

    public abstract void setValue(Object value);

    public abstract void reset();

    public abstract void finish();

    public abstract boolean hasField(ProtoMessage message);
}
