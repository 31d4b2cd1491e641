// Stand-in for Minecraft 1.21.1's Player: inventory, abilities, food, menus, messages, attacking and interacting; its tick posts PlayerTickEvent.
package net.minecraft.world.entity.player;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final List<Component> clientMessages = new ArrayList<>();

    protected Player(Level level, String name) { // stand-in only: the game takes a GameProfile
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        inventoryMenu = new InventoryMenu(inventory, true, this);
        containerMenu = inventoryMenu;
    }
    public abstract boolean isCreative();
    public abstract boolean isSpectator();
    @Override public Component getName() { return Component.literal(name); }
    /**
     * Fixed here; in Minecraft the eye height follows the pose and is lower when crouching,
     * swimming or sleeping.
     */
    @Override public float getEyeHeight() { return 1.62f; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /** No adventure-mode exceptions for particular items here. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    public void onUpdateAbilities() {} // one world: nothing to send to a client
    public FoodData getFoodData() { return foodData; }
    public void causeFoodExhaustion(float exhaustion) { if (!abilities.invulnerable) foodData.addExhaustion(exhaustion); }
    public void displayClientMessage(Component message, boolean overlay) { clientMessages.add(message); }
    public List<Component> getClientMessages() { return clientMessages; } // stand-in only
    public void closeContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }
    public float getDestroySpeed(BlockState state) { return getMainHandItem().getDestroySpeed(state); }
    public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state); }
    @Nullable public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        // throwRandomly is ignored; Minecraft throws in a random direction when it is set, and
        // otherwise adds a lift of 0.1 and a small random spread.
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.OFFHAND ? inventory.offhand.get(0) : inventory.armor.get(slot.getIndex());
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else inventory.armor.set(slot.getIndex(), stack);
    }
    /**
     * Only generic kill gets past here; Minecraft lets through every type tagged
     * bypasses_invulnerability, such as falling out of the world.
     */
    @Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL); }
    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return !abilities.mayfly && super.causeFallDamage(distance, multiplier, source); }
    @Override public double getGravity() { return abilities.flying ? 0 : super.getGravity(); }
    /** AttackEntityEvent, then the held item's onLeftClickEntity, then damage: 1 plus the held item's attack damage modifiers. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        ItemStack stack = getMainHandItem();
        if (!stack.isEmpty() && stack.getItem().onLeftClickEntity(stack, this, target)) return;
        // Minecraft reads the attack damage attribute, so multiplying modifiers, enchantments,
        // crits and the attack cooldown count there; here only added amounts do.
        float damage = 1;
        for (ItemAttributeModifiers.Entry e : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers())
            if (e.attribute().equals(Attributes.ATTACK_DAMAGE) && e.modifier().operation() == AttributeModifier.Operation.ADD_VALUE) damage += (float) e.modifier().amount();
        target.hurt(damageSources().playerAttack(this), damage);
    }
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // When the entity does not consume the interaction, Minecraft also tries the held item on
        // a living target; this stub stops at the entity.
        return event.isCanceled() ? event.getCancellationResult() : target.interact(this, hand);
    }
    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        foodData.tick();
        inventory.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
