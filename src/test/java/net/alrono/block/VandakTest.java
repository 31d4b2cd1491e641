/*
 * Tests for the Vandak block, which kills a mob standing on it and charges energy for it. Helper
 * methods create a charged item, have a player place it on a stone block, spawn a mob on top and
 * find who killed it from a shared log of death events. The tests check that each mob type costs
 * its own amount, that a Vandak without enough energy kills nothing, and that stored energy
 * survives breaking the block and placing it again. VitalityNodeTest and ScreensTest reuse
 * `place`, `charged` and `breakBlock`.
 */
package net.alrono.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

class VandakTest {
    /**
     * Every LivingDeathEvent posted on the NeoForge bus since the class loaded, across all tests.
     * It is never cleared, so lookups must match on the exact victim object.
     */
    static final List<LivingDeathEvent> DEATHS = new ArrayList<>();

    static {
        // Registered once in the static initializer, so the log is already listening before any
        // test spawns a mob.
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, DEATHS::add);
    }

    /**
     * Builds an unplaced item whose custom data holds "Energy". The placed block entity is
     * expected to start with that amount.
     */
    static ItemStack charged(Item item, int energy) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energy", energy);
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** Placed by the player on a stone put under pos. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        // The stone gives the item a face to be used on. Using it on the block below puts the new
        // block at pos.
        TestWorld.LEVEL.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.use(player, pos.below());
        // The cast is unchecked. Callers choose T and get a ClassCastException at their own
        // assignment if the block entity is of another type.
        return (T) TestWorld.LEVEL.getBlockEntity(pos);
    }

    static VandakBlockEntity place(ServerPlayer player, BlockPos pos, int energy) {
        return place(player, pos, charged(AlronoModItems.VANDAK.get(), energy));
    }

    static LivingEntity standOn(EntityType<?> type, BlockPos pos) {
        LivingEntity mob = (LivingEntity) type.create(TestWorld.LEVEL);
        // Centred on the block and one block up, so the mob stands on top of it.
        mob.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        TestWorld.LEVEL.addFreshEntity(mob);
        return mob;
    }

    static Entity killer(Entity victim) {
        // orElseThrow fails the test with NoSuchElementException when the victim never died. The
        // result is the damage source's entity, which can be null.
        return DEATHS.stream().filter(e -> e.getEntity() == victim).findFirst().orElseThrow().getSource().getEntity();
    }

    @Test
    void aMobOnAPlacedVandakDiesForItsEnergyCost() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(-3, 0, 0));
        VandakBlockEntity vandak = place(player, pos, 5000);
        LivingEntity zombie = standOn(EntityType.ZOMBIE, pos);
        TestWorld.tick(1);
        assertFalse(zombie.isAlive());
        // 5000 placed minus the zombie's cost of 4,000 leaves 1000, matching the zombie entry in
        // the next test's cost list.
        assertEquals(1000, vandak.getEnergyStored());
    }

    @Test
    void bossesMonstersAndPassiveMobsCostTheirTierAndNothingDiesUnpaid() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(0, 0, -8));
        // The elder guardian (80 health) is a boss by its type, the iron golem by its 100 health.
        List<EntityType<?>> types = List.of(EntityType.ELDER_GUARDIAN, EntityType.IRON_GOLEM, EntityType.ZOMBIE, EntityType.COW);
        // Each Vandak is placed with exactly its mob's cost, so the asserted 0 shows the whole
        // amount was charged, no more and no less.
        List<Integer> costs = List.of(12_400_000, 13_000_000, 4_000, 1_300);
        for (int i = 0; i < 4; i++) {
            LivingEntity mob = standOn(types.get(i), pos.offset(5 * i, 0, 0));
            // Here the mob is spawned before the block is placed, unlike the first test, so the
            // kill does not depend on that order.
            VandakBlockEntity vandak = place(player, pos.offset(5 * i, 0, 0), costs.get(i));
            TestWorld.tick(1);
            assertFalse(mob.isAlive());
            assertSame(player, killer(mob));
            assertEquals(0, vandak.getEnergyStored());
        }
        LivingEntity zombie = standOn(EntityType.ZOMBIE, pos.offset(0, 0, 5));
        // One FE short of the zombie's 4,000.
        VandakBlockEntity unpaid = place(player, pos.offset(0, 0, 5), 3_999);
        // No player within 64 blocks: the kill goes to the fake player.
        LivingEntity cow = standOn(EntityType.COW, pos.offset(0, 0, 70));
        place(player, pos.offset(0, 0, 70), 1_300);
        TestWorld.tick(1);
        // 20 is a zombie's full health, so the unpaid Vandak did not even damage it.
        assertEquals(20, zombie.getHealth());
        assertEquals(3_999, unpaid.getEnergyStored());
        assertInstanceOf(FakePlayer.class, killer(cow));
    }

    /** Broken with an iron pickaxe: its one drop, taken. */
    static ItemStack breakBlock(ServerPlayer player, BlockPos pos) {
        // Each call replaces the main-hand item with a fresh iron pickaxe.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertTrue(player.gameMode.destroyBlock(pos));
        List<ItemEntity> drops = TestWorld.LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        assertEquals(1, drops.size());
        // Discarded so the drop stays out of later entity searches and is not picked up. Its stack
        // is still returned.
        drops.get(0).discard();
        return drops.get(0).getItem();
    }

    @Test
    void theEnergyStaysInTheBrokenItemAndReturnsWhenPlaced() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(-3, 0, 0));
        place(player, pos, 123_456);
        ItemStack drop = breakBlock(player, pos);
        // The energy survives a full round trip: block entity, dropped item's custom data, then a
        // new block entity.
        assertEquals(123_456, drop.get(DataComponents.CUSTOM_DATA).copyTag().getInt("Energy"));
        assertEquals(123_456, VandakTest.<VandakBlockEntity>place(player, pos, drop).getEnergyStored());
    }
}
