// Stand-in for Minecraft 1.21.1's EntityType: a registered kind of entity with its factory, category, size and max health.
package net.minecraft.world.entity;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.armadillo.Armadillo;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
/**
 * Only the types listed here exist in this stub, while Minecraft registers every vanilla entity
 * type.
 */
public class EntityType<T extends Entity> {
    private static final MobCategory MISC = MobCategory.MISC, MONSTER = MobCategory.MONSTER, CREATURE = MobCategory.CREATURE;
    public static final EntityType<Player> PLAYER = register("player", (t, l) -> null, MISC, 0.6f, 1.8f, 20);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MISC, 0.25f, 0.25f, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, MISC, 0.5f, 0.5f, 0);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, MISC, 0.98f, 0.98f, 0);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, MISC, 0.5f, 1.975f, 20);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MONSTER, 0.6f, 1.95f, 20);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, MONSTER, 0.6f, 1.99f, 20);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MONSTER, 0.6f, 1.7f, 20);
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new, MONSTER, 1.4f, 0.9f, 16);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, MONSTER, 1.04f, 1.04f, 4);
    public static final EntityType<Ghast> GHAST = register("ghast", Ghast::new, MONSTER, 4, 4, 10);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, MONSTER, 0.6f, 2.9f, 40);
    public static final EntityType<Bat> BAT = register("bat", Bat::new, MobCategory.AMBIENT, 0.5f, 0.9f, 6);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, CREATURE, 0.9f, 1.3f, 8);
    public static final EntityType<Cow> COW = register("cow", Cow::new, CREATURE, 0.9f, 1.4f, 10);
    public static final EntityType<MushroomCow> MOOSHROOM = register("mooshroom", MushroomCow::new, CREATURE, 0.9f, 1.4f, 10);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, CREATURE, 0.4f, 0.7f, 4);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, CREATURE, 0.9f, 0.9f, 10);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, CREATURE, 0.7f, 0.6f, 10);
    public static final EntityType<Goat> GOAT = register("goat", Goat::new, CREATURE, 0.9f, 1.3f, 10);
    public static final EntityType<Squid> SQUID = register("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8f, 0.8f, 10);
    public static final EntityType<GlowSquid> GLOW_SQUID = register("glow_squid", GlowSquid::new, MobCategory.UNDERGROUND_WATER_CREATURE, 0.8f, 0.8f, 10);
    public static final EntityType<Turtle> TURTLE = register("turtle", Turtle::new, CREATURE, 1.2f, 0.4f, 30);
    public static final EntityType<Llama> LLAMA = register("llama", Llama::new, CREATURE, 0.9f, 1.87f, 15);
    public static final EntityType<Armadillo> ARMADILLO = register("armadillo", Armadillo::new, CREATURE, 0.7f, 0.65f, 12);
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Rabbit::new, CREATURE, 0.4f, 0.5f, 3);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, CREATURE, 0.6f, 0.85f, 8);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, MISC, 0.6f, 1.95f, 20);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader::new, CREATURE, 0.6f, 1.95f, 20);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, MISC, 1.4f, 2.7f, 100);
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", SnowGolem::new, MISC, 0.7f, 1.9f, 4);
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, MONSTER, 16, 8, 200);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, MONSTER, 0.9f, 3.5f, 300);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, MONSTER, 0.9f, 2.9f, 500);
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = register("elder_guardian", ElderGuardian::new, MONSTER, 1.9975f, 1.9975f, 80);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, MISC, 0.5f, 0.5f, 0);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, MISC, 0.5f, 0.5f, 0);
    public static final EntityType<ThrownPotion> POTION = register("potion", ThrownPotion::new, MISC, 0.25f, 0.25f, 0);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, MISC, 0.3125f, 0.3125f, 0);
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = register("shulker_bullet", ShulkerBullet::new, MISC, 0.3125f, 0.3125f, 0);
    public static final EntityType<LlamaSpit> LLAMA_SPIT = register("llama_spit", LlamaSpit::new, MISC, 0.25f, 0.25f, 0);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, maxHealth;
    private final Holder.Reference<EntityType<?>> builtInRegistryHolder = BuiltInRegistries.ENTITY_TYPE.createIntrusiveHolder(this);
    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category, float width, float height, float maxHealth) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory, category, width, height, maxHealth));
    }
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float maxHealth) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }
    @Nullable public T create(Level level) { return factory.create(this, level); }
    /** Creates the entity standing on the block at pos, posts FinalizeSpawnEvent for mobs and adds it unless the spawn was cancelled. */
    @Nullable public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = create(level);
        if (entity == null) return null;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Only the event is posted: unlike Minecraft, the mob's finalizeSpawn is never run and its
        // yaw is not randomised.
        if (entity instanceof Mob mob && NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, entity.getX(), entity.getY(), entity.getZ(), reason)).isSpawnCancelled()) return null;
        return level.addFreshEntity(entity) ? entity : null;
    }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getMaxHealth() { return maxHealth; } // stand-in only: the game keeps it in the type's attributes
    public String getDescriptionId() { ResourceLocation id = builtInRegistryHolder.key().location(); return "entity." + id.getNamespace() + "." + id.getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public ResourceKey<LootTable> getDefaultLootTable() { ResourceLocation id = builtInRegistryHolder.key().location(); return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath())); }
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return builtInRegistryHolder; }
    public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder.is(tag); }
    @Override public String toString() { return builtInRegistryHolder.key().location().toString(); }
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
}
