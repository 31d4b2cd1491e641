// Stand-in for Minecraft 1.21.1's DamageSource: a damage type holder with the entities behind it.
package net.minecraft.world.damagesource;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
public class DamageSource {
    private final Holder<DamageType> type;
    /**
     * Unlike the game, the stub has no getter for the direct entity, so only the causing entity is
     * readable.
     */
    @Nullable private final Entity directEntity, causingEntity;
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type.value().msgId(); }
    @Nullable public Entity getEntity() { return causingEntity; }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
