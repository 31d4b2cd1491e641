/*
 * Tests the guard lamp, a placed block that keeps hostile mobs and foreign projectiles out of a
 * dome around it. Entities are brought near through walkIn, which joins them far away and then
 * moves them, so the lamp's refusal of new entities inside the dome does not stop the setup. One
 * TestWorld tick then lets the lamp act, and the tests read velocities, positions, removal and
 * health. Spawn, join and teleport refusals, dye colouring kept through a save and reload, and the
 * spawn types the lamp admits are covered too.
 */
package net.alrono.block;

import static net.alrono.TestWorld.LEVEL;
import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.GuardLampBlockEntity;
import net.alrono.block.entity.GuardLampBlockEntity.DomeColor;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GuardLampTest {
    /** The player places a lamp at pos; returns its centre. */
    static Vec3 lamp(ServerPlayer player, BlockPos pos) {
        TestWorld.place(player, pos, AlronoModBlocks.GUARD_LAMP.get());
        return Vec3.atCenterOf(pos);
    }

    /** The entity joins far outside the dome, then walks to feet position at. */
    static <T extends Entity> T walkIn(EntityType<T> type, Vec3 at) {
        T e = type.create(LEVEL);
        // Joining 100 blocks out on x keeps the entity out of the dome, since a join inside it is
        // refused, as the creeper 8 blocks from the centre shows.
        e.setPos(at.x + 100, at.y, at.z);
        assertTrue(LEVEL.addFreshEntity(e));
        e.setPos(at.x, at.y, at.z);
        return e;
    }

    /**
     * Compares each axis within 1e-9, as expected velocities such as 0.55 × 3/5 are not exact in
     * doubles.
     */
    static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.x, 1e-9);
        assertEquals(y, v.y, 1e-9);
        assertEquals(z, v.z, 1e-9);
    }

    @Test
    void placedLampGuardsItsDome() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(2, 0, 0));
        Vec3 centre = lamp(player, pos);
        var zombie = walkIn(EntityType.ZOMBIE, centre.add(3, -0.975, 4));
        var villager = walkIn(EntityType.VILLAGER, centre.add(15.5, -0.5, 0));
        Arrow arrow = walkIn(EntityType.ARROW, centre.add(18, 0.5, 0));
        // An ownerless arrow flying in from 18 blocks at 3 per tick would reach the villager at
        // 15.5, yet it is removed and the villager keeps its full 20 health.
        arrow.setDeltaMovement(-3, 0, 0);
        var ender = walkIn(EntityType.ENDERMAN, centre.add(20, -1.45, 0));
        TestWorld.tick(1);
        // The push points away from the centre: 0.55 horizontally, split along the 3-4-5 offset as
        // 0.55 × 3/5 = 0.33 and 0.55 × 4/5 = 0.44, plus 0.16 upward.
        assertVec(0.33, 0.16, 0.44, zombie.getDeltaMovement());
        assertTrue(arrow.isRemoved());
        assertEquals(20, villager.getHealth());

        // Inside the dome a natural skeleton spawn returns null and a creeper's join is refused.
        assertNull(EntityType.SKELETON.spawn(LEVEL, pos.offset(5, 0, 0), MobSpawnType.NATURAL));
        var creeper = EntityType.CREEPER.create(LEVEL);
        creeper.setPos(centre.x, centre.y, centre.z + 8);
        assertFalse(LEVEL.addFreshEntity(creeper));
        // The enderman 20 blocks out cannot teleport to 5 blocks in and stays put, but a teleport
        // to 25 blocks out is allowed.
        assertFalse(ender.teleport(centre.x + 5, centre.y, centre.z));
        assertEquals(centre.x + 20, ender.getX());
        assertTrue(ender.teleport(centre.x + 25, centre.y, centre.z));

        // Two dyes so the count shows one was used; the colour is then read from a fresh block
        // entity loaded from the saved tag, so it must be both written and read back.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.RED_DYE, 2));
        TestWorld.use(player, pos);
        assertEquals(1, player.getMainHandItem().getCount());
        CompoundTag tag = LEVEL.getBlockEntity(pos).saveWithFullMetadata(LEVEL.registryAccess());
        var loaded = new GuardLampBlockEntity(pos, LEVEL.getBlockState(pos));
        loaded.loadWithComponents(tag, LEVEL.registryAccess());
        assertEquals(DomeColor.RED, loaded.getDomeColor());
    }

    @Test
    void mobsArePushedAgainstTheWallBand() {
        BlockPos pos = TestWorld.area();
        // The player stands 40 blocks away, outside the dome.
        Vec3 centre = lamp(TestWorld.player(pos.offset(40, 0, 0)), pos);
        var wall = walkIn(EntityType.ZOMBIE, centre.add(15.8, -0.975, 0));
        var leaving = walkIn(EntityType.ZOMBIE, centre.add(-16.5, -0.975, 0));
        leaving.setDeltaMovement(-0.1, 0, 0);
        var coming = walkIn(EntityType.ZOMBIE, centre.add(0, -0.975, 16.5));
        coming.setDeltaMovement(0, 0, -0.1);
        // The bat's middle is 5 blocks straight above the centre, so its whole 0.55 push goes
        // upward.
        var bat = walkIn(EntityType.BAT, centre.add(0, 5 - 0.45, 0));
        var cow = walkIn(EntityType.COW, centre.add(5, -0.7, 0));
        TestWorld.tick(1);
        // Inside 16 blocks the wall sets the mob back to 16.05, its feet kept.
        assertVec(0.42, 0.22, 0, wall.getDeltaMovement());
        assertVec(centre.x + 16.05, centre.y - 0.975, centre.z, wall.position());
        // Already outside and walking away, this zombie keeps heading out with the same -0.04
        // vertical as the passive cow, so the lamp does not push it.
        assertVec(-0.098, -0.04, 0, leaving.getDeltaMovement());
        assertVec(0, 0.22, 0.42, coming.getDeltaMovement());
        // Walking in from 16.5, this zombie has moved 0.1 to 16.4 and is pushed out at 0.42, but
        // unlike the one inside 16 it is not set back to 16.05.
        assertEquals(centre.z + 16.4, coming.getZ(), 1e-9);
        assertVec(0, 0.55, 0, bat.getDeltaMovement());
        // The cow, a passive mob 5 blocks in, gets no push.
        assertVec(0, -0.04, 0, cow.getDeltaMovement());
    }

    @Test
    void friendlyAndInsideShootersPass() {
        BlockPos pos = TestWorld.area();
        // The archer stands 30 blocks out.
        ServerPlayer archer = TestWorld.player(pos.offset(30, 0, 0));
        Vec3 centre = lamp(archer, pos);
        var villager = walkIn(EntityType.VILLAGER, centre.add(15.5, -0.5, 0));
        Arrow shot = walkIn(EntityType.ARROW, centre.add(18, 0.5, 0));
        // A player-owned arrow passes the dome and hits the villager, taking its health from 20 to
        // 18, unlike the ownerless arrow in the first test.
        shot.setOwner(archer);
        shot.setDeltaMovement(-3, 0, 0);
        var outside = walkIn(EntityType.SKELETON, centre.add(-30, 0, 0));
        var inside = walkIn(EntityType.SKELETON, centre.add(0, 0, -5));
        // Only the arrow from the skeleton outside is removed; those from the player and from the
        // skeleton inside the dome remain.
        Arrow hostile = walkIn(EntityType.ARROW, centre.add(-10, 0, 0));
        hostile.setOwner(outside);
        Arrow own = walkIn(EntityType.ARROW, centre.add(0, 0, 10));
        own.setOwner(archer);
        Arrow near = walkIn(EntityType.ARROW, centre.add(10, 0, 0));
        near.setOwner(inside);
        TestWorld.tick(1);
        assertEquals(18, villager.getHealth());
        assertTrue(shot.isRemoved());
        assertTrue(hostile.isRemoved());
        assertFalse(own.isRemoved());
        assertFalse(near.isRemoved());
    }

    @Test
    void breedingEggAndBucketSpawnsAreLetIn() {
        BlockPos pos = TestWorld.area();
        lamp(TestWorld.player(pos.offset(40, 0, 0)), pos);
        // Each of these spawn types must get through 3 blocks from the lamp, where the first
        // test's natural skeleton spawn was refused.
        for (MobSpawnType type : new MobSpawnType[] {MobSpawnType.BREEDING, MobSpawnType.SPAWN_EGG, MobSpawnType.BUCKET}) {
            var zombie = EntityType.ZOMBIE.spawn(LEVEL, pos.offset(0, 0, 3), type);
            assertNotNull(zombie, type.name());
            assertSame(zombie, LEVEL.getEntity(zombie.getUUID()));
            assertFalse(zombie.getPersistentData().contains("AlronoAllowedSpawn"), "the mark lets it in once");
        }
    }
}
