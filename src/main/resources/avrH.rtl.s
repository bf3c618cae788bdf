__SP_H__ = 0x3e
__SP_L__ = 0x3d

    .text
.global main
    .type  main, @function
main:
    call   _Z18MeggyJrSimpleSetupv
