// Stand-in for FaceUnity's effect entity (com.faceunity.entity): a plain type; no effect is drawn here.
package com.faceunity.entity;

public class Effect {
}
