/*
 * An empty base type with no members; BatchUserEntity extends it, while DownAudioEntity does not.
 */
package com.lanredor.academy.onetake.data.entity;

public class EntityBase {
}
