/*
 * An empty final class with no fields, methods or behavior.
 */
package com.brivadex.fire;

public final class ESHOOTERApplication_ComponentTreeDeps {
}
