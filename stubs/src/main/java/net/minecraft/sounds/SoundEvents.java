// Stand-in for Minecraft 1.21.1's SoundEvents: the vanilla sounds the code names (some held as Holders, as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only these sounds, unlike the game, which registers every vanilla sound in this class.
 * Any other vanilla sound is absent from the sound registry here.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate"), ANVIL_LAND = register("block.anvil.land"),
            ARMADILLO_BRUSH = register("entity.armadillo.brush"), BEACON_ACTIVATE = register("block.beacon.activate"),
            BEACON_DEACTIVATE = register("block.beacon.deactivate"), BEEHIVE_SHEAR = register("block.beehive.shear"),
            BREWING_STAND_BREW = register("block.brewing_stand.brew"), CHICKEN_EGG = register("entity.chicken.egg"),
            CHORUS_FRUIT_TELEPORT = register("item.chorus_fruit.teleport"), CONDUIT_DEACTIVATE = register("block.conduit.deactivate"),
            COW_MILK = register("entity.cow.milk"), DISPENSER_FAIL = register("block.dispenser.fail"), DYE_USE = register("item.dye.use"),
            ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use"), EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup"),
            GLOW_SQUID_SQUIRT = register("entity.glow_squid.squirt"), GOAT_HORN_PLAY = register("item.goat_horn.play"),
            GRINDSTONE_USE = register("block.grindstone.use"), ITEM_BREAK = register("entity.item.break"),
            ITEM_PICKUP = register("entity.item.pickup"), MOOSHROOM_MILK = register("entity.mooshroom.milk"),
            PLAYER_ATTACK_CRIT = register("entity.player.attack.crit"), PLAYER_LEVELUP = register("entity.player.levelup"),
            SHEEP_SHEAR = register("entity.sheep.shear"), SHIELD_BLOCK = register("item.shield.block"),
            SMITHING_TABLE_USE = register("block.smithing_table.use"), SQUID_SQUIRT = register("entity.squid.squirt"),
            STONE_BREAK = register("block.stone.break"),
            SWEET_BERRY_BUSH_PICK_BERRIES = register("block.sweet_berry_bush.pick_berries"), VILLAGER_NO = register("entity.villager.no"),
            WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom"), ZOMBIE_VILLAGER_CONVERTED = register("entity.zombie_villager.converted");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather"),
            GENERIC_EXPLODE = holder("entity.generic.explode"), NOTE_BLOCK_BELL = holder("block.note_block.bell"),
            NOTE_BLOCK_CHIME = holder("block.note_block.chime"), NOTE_BLOCK_PLING = holder("block.note_block.pling"),
            UI_BUTTON_CLICK = holder("ui.button.click");

    private SoundEvents() {}
    private static SoundEvent register(String id) { return holder(id).value(); }
    private static Holder.Reference<SoundEvent> holder(String id) {
        ResourceLocation loc = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, loc, SoundEvent.createVariableRangeEvent(loc));
    }
}
