// Particle emitter: each particle leaves u_ePosition along its angle (a_pID), out to its radius,
// while its colour and size go from their start to their end values.
uniform mat4 u_ProjectionMatrix;
uniform vec2 u_Gravity;
uniform float u_Time;
uniform float u_Ratio;

uniform vec2 u_ePosition;
uniform float u_eRadius;
uniform float u_eVelocity;
uniform float u_eDecay;
uniform float u_eSizeStart;
uniform float u_eSizeEnd;
uniform vec4 u_eColorStart;
uniform vec4 u_eColorEnd;

attribute float a_pID;
attribute float a_pRadiusOffset;
attribute float a_pVelocityOffset;
attribute float a_pDecayOffset;
attribute float a_pSizeOffset;
attribute vec4 a_pColorOffset;

varying vec4 v_Color;

void main()
{
    float radius = u_eRadius + a_pRadiusOffset;
    float speed = max(abs(u_eVelocity + a_pVelocityOffset), 0.01);
    float decay = max(u_eDecay + a_pDecayOffset, 0.01);

    // Out at its speed until it reaches its radius, fading over the flight and its decay
    float travelled = min(u_Time * speed, radius);
    float life = clamp(u_Time / (radius / speed + decay), 0.0, 1.0);

    vec2 position = u_ePosition + travelled * vec2(cos(a_pID), sin(a_pID) * u_Ratio)
        + 0.5 * u_Gravity * u_Time * u_Time;

    v_Color = mix(u_eColorStart, u_eColorEnd, life) + a_pColorOffset;
    gl_PointSize = max(mix(u_eSizeStart, u_eSizeEnd, life) + a_pSizeOffset, 1.0);
    gl_Position = u_ProjectionMatrix * vec4(position, 0.0, 1.0);
}
