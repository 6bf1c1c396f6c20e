/*
 * Runs a JBox2D simulation behind a Compose layout. Each child tagged with the physics modifier
 * gets parent data, and Physics turns each collected entry into a body. On every step it copies
 * body positions back into that data. Sizes are given in pixels and converted to meters with
 * pixelsPerMeter. setSize and the children's sizes must be in place before createWorld, and step
 * does nothing until the world exists.
 */
package com.brivadex.fire.shared.widget.physicslayout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.random.Random

enum class PhysicsShape { RECTANGLE, CIRCLE }

/** How a child of [PhysicsLayout] becomes a body: its [shape] and JBox2D definitions. */
data class PhysicsConfig(
    val shape: PhysicsShape = PhysicsShape.RECTANGLE,
    val bodyDef: BodyDef = BodyDef().apply { type = BodyType.DYNAMIC },
    val density: Float = 1f,
    val friction: Float = 0.3f,
    val restitution: Float = 0.5f,
)

/** Per-child data: the config, the body, and the body's centre (meters) and angle (degrees). */
class PhysicsParentData(
    var config: PhysicsConfig = PhysicsConfig(),
    var x: Float = 0f,
    var y: Float = 0f,
    var rotation: Float = 0f,
    var width: Int = 0,
    var height: Int = 0,
    var body: Body? = null,
)

/** A mutable integer point. */
data class Point(var x: Int, var y: Int)

interface PhysicsLayoutScope {
    /** Makes this child a body of the enclosing [PhysicsLayout]. */
    fun Modifier.physics(config: PhysicsConfig = PhysicsConfig()): Modifier =
        this.then(PhysicsParentDataModifier(config))
}

object PhysicsLayoutScopeInstance : PhysicsLayoutScope

/**
 * Reuses parent data from an earlier modifier on the same child or creates it, and sets only the
 * config.
 */
private class PhysicsParentDataModifier(private val config: PhysicsConfig) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any =
        ((parentData as? PhysicsParentData) ?: PhysicsParentData()).also { it.config = config }
}

/** The children's parent data, in child order. */
class ComposableGroup {
    val physicsParentDatas: MutableList<PhysicsParentData> = mutableListOf()
}

/** A JBox2D world holding one body per child, inside walls along the layout's bounds. */
class Physics {
    val composableGroup = ComposableGroup()
    /**
     * Pixels per dp; it converts boundsSize to pixels before the walls are built.
     */
    var density = 0f
    /**
     * At 30 pixels per meter, a 300 px wide layout is a 10 m wide world.
     */
    var pixelsPerMeter = 30f
    var width = 0
        private set
    var height = 0
        private set
    /** The thickness of the walls, in dp. */
    var boundsSize = 0f
    var hasBounds = true
    var isFlingEnabled = false
    /**
     * Positive y points down, as the walls are laid out with the top wall at small y.
     */
    private var gravity = Vec2(0f, 9.8f)
    private var world: World? = null

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun metersToPixels(meters: Float): Float = meters * pixelsPerMeter

    fun pixelsToMeters(pixels: Float): Float = pixels / pixelsPerMeter

    fun setGravity(x: Float, y: Float) {
        gravity = Vec2(x, y)
        // Before the world exists, the value is only stored and used by createWorld; afterwards
        // the bodies are woken so sleeping ones react to the new direction.
        world?.let { w ->
            w.setGravity(gravity)
            composableGroup.physicsParentDatas.forEach { it.body?.isAwake = true }
        }
    }

    /** Builds the world; [onBodyCreated] gets each child's body with the child's index. */
    fun createWorld(onBodyCreated: (Body, Int) -> Unit) {
        val w = World(gravity)
        world = w
        val worldWidth = pixelsToMeters(width.toFloat())
        val worldHeight = pixelsToMeters(height.toFloat())
        // Wall thickness goes from dp to pixels to meters.
        if (hasBounds) createWalls(w, worldWidth, worldHeight, pixelsToMeters(boundsSize * density))
        val datas = composableGroup.physicsParentDatas
        // Children start at the cell centres of a grid with ceil(sqrt(n)) columns. With 5 children
        // there are 3 columns, and index 4 sits at column 1, row 1, so x = W × 1.5 / 3 = W / 2.
        // Rows are also divided by the column count.
        val columns = maxOf(1, kotlin.math.ceil(kotlin.math.sqrt(datas.size.toDouble())).toInt())
        datas.forEachIndexed { idx, data ->
            val halfWidth = pixelsToMeters(data.width / 2f).coerceAtLeast(0.01f)
            val halfHeight = pixelsToMeters(data.height / 2f).coerceAtLeast(0.01f)
            val template = data.config.bodyDef
            // A fresh BodyDef copies the template's settings, so the config's BodyDef never gets a
            // position written into it.
            val bodyDef = BodyDef().apply {
                type = template.type
                allowSleep = template.allowSleep
                fixedRotation = template.fixedRotation
                linearDamping = template.linearDamping
                angularDamping = template.angularDamping
                // start spread over the area, in a grid
                position.set(
                    worldWidth * ((idx % columns) + 0.5f) / columns,
                    worldHeight * ((idx / columns) + 0.5f) / columns
                )
            }
            val body = w.createBody(bodyDef)
            val fixture = FixtureDef().apply {
                shape = when (data.config.shape) {
                    // A circle uses the smaller half-extent, so it fits inside the child's box.
                    PhysicsShape.CIRCLE -> CircleShape().apply { m_radius = minOf(halfWidth, halfHeight) }
                    PhysicsShape.RECTANGLE -> PolygonShape().apply { setAsBox(halfWidth, halfHeight) }
                }
                density = data.config.density
                friction = data.config.friction
                restitution = data.config.restitution
            }
            body.createFixture(fixture)
            data.x = body.position.x
            data.y = body.position.y
            data.body = body
            // Called once per child, with its index in child order.
            onBodyCreated(body, idx)
        }
    }

    private fun createWalls(w: World, worldWidth: Float, worldHeight: Float, thickness: Float) {
        // Each wall is a box at least 0.05 m thick, placed inside the area along one edge, so
        // bodies are kept within 0..width and 0..height.
        val half = maxOf(thickness, 0.05f) / 2f
        listOf(
            floatArrayOf(worldWidth / 2f, half, worldWidth / 2f, half),                       // top
            floatArrayOf(worldWidth / 2f, worldHeight - half, worldWidth / 2f, half),         // bottom
            floatArrayOf(half, worldHeight / 2f, half, worldHeight / 2f),                     // left
            floatArrayOf(worldWidth - half, worldHeight / 2f, half, worldHeight / 2f),        // right
        ).forEach { (cx, cy, hw, hh) ->
            val wall = w.createBody(BodyDef().apply { type = BodyType.STATIC; position.set(cx, cy) })
            // A density of 0 suits a static body, which has no mass.
            wall.createFixture(PolygonShape().apply { setAsBox(hw, hh) }, 0f)
        }
    }

    /** Pushes every body in a random direction. */
    fun giveRandomImpulse() {
        composableGroup.physicsParentDatas.forEach { data ->
            val body = data.body ?: return@forEach
            // Each axis gets a value in [-1, 1) times five times the body's mass. Since impulse
            // divided by mass is the velocity change, every body speeds up by up to 5 m/s per
            // axis, whatever its size.
            val impulse = Vec2(Random.nextFloat() * 2f - 1f, Random.nextFloat() * 2f - 1f).mulLocal(body.mass * 5f)
            body.applyLinearImpulse(impulse, body.worldCenter)
        }
    }

    /** Advances the world by one 60 Hz frame and copies the bodies' positions to the children. */
    fun step() {
        val w = world ?: return
        // One fixed 1/60 s step with 8 velocity and 3 position iterations.
        w.step(1f / 60f, 8, 3)
        composableGroup.physicsParentDatas.forEach { data ->
            val body = data.body ?: return@forEach
            data.x = body.position.x
            data.y = body.position.y
            // JBox2D angles are radians; the parent data keeps degrees.
            data.rotation = Math.toDegrees(body.angle.toDouble()).toFloat()
        }
    }
}

class PhysicsLayoutState {
    val physics = Physics()

    fun setGravity(x: Float, y: Float) = physics.setGravity(x, y)
}
