// Stand-in for Minecraft 1.21.1's Abilities: what a player may do (fly, build, take damage) and its speeds.
package net.minecraft.world.entity.player;
public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
    private float flyingSpeed = 0.05f, walkingSpeed = 0.1f;
    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float speed) { flyingSpeed = speed; }
}
