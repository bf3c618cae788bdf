    # end of main: idle for ever so the display keeps running
endLabel:
    jmp    endLabel
    .size  main, .-main
